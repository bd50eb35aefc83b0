/*
 * Logs in against the stub API server, runs a handshake and checks that account 100 then holds
 * tour PM_000001. It then stops the server, clears the URL property and expects a second handshake
 * to end in an error, not to finish from cache.
 */
package io.belrenix.pop_app_android.repositories

import android.app.Application
import io.belrenix.pop_app_android.TestGraph
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage
import kt.belrenix.common.repositories.DownloadRepository
import kt.belrenix.server.NetworkClient
import kt.belrenix.server.model.bodyRequest.BodyRequestFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HandShakeRepositoryTest {
    @Test
    fun everyHandshakeAsksTheServer() {
        val g = TestGraph()
        System.setProperty("api.url", StubServers.start(0, 0)[0])
        val client = NetworkClient()
        // The login uses the same NetworkClient instance the repository is given below.
        client.loginSingle(BodyRequestFactory.login("lumen", "lumen-2024", g.resources.installationId, "popguide", "en")).blockingGet()
        val repository = HandShakeRepository(client, g.resources,
            PopMapsRepository(g.context, PopMapDetailsStorage(g.context), g.schedulers, g.prefs, g.db), DownloadRepository(g.schedulers))

        repository.performServerOrCachedHandshakeCompletable().blockingAwait()
        assertEquals(listOf("PM_000001"), g.accounts.getPopMaps(100).map { it.uid })
        StubServers.stop()
        System.clearProperty("api.url")
        // Completable.blockingGet returns the error, or null on completion, so non-null means this
        // handshake failed.
        assertNotNull(repository.performServerOrCachedHandshakeCompletable().blockingGet())
    }
}
