/*
 * Builds a LoginViewModel from TestGraph's shared fakes and real interactors, with the network
 * clients pointed at stub servers, then checks that two kinds of scanned code each end in a
 * successful login. The api.url property has to be set before viewModel() constructs
 * NetworkClient, so it is set in init. stop() shuts the servers and clears the property so a later
 * test cannot reach a closed port. The one test calls processBarCode twice and reads the results
 * from the view model's observable fields and from g.prefs.currentAccountId.
 */
package io.belrenix.pop_app_android.v2.launchflow.login

import android.app.Application
import android.util.Base64
import com.syrino.applock.AppLock
import io.belrenix.pop_app_android.TestGraph
import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.interactors.LoginInteractor
import io.belrenix.pop_app_android.repositories.AppSettingsRepository
import io.belrenix.pop_app_android.repositories.LoginRepository
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository
import kt.belrenix.marketplace.MarketPlaceNetworkClient
import kt.belrenix.server.NetworkClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelTest {
    private val g = TestGraph()

    /**
     * The first address that StubServers.start returns becomes the API base for every client built
     * in this instance.
     */
    init { System.setProperty("api.url", StubServers.start(0, 0)[0]) }

    @After
    fun stop() { StubServers.stop(); System.clearProperty("api.url") }

    /**
     * Each call builds a fresh view model over the same g, so the second login starts with clean
     * view-model state while the prefs and db carry over.
     */
    private fun viewModel() = LoginViewModel(
        LoginInteractor(g.context, g.firebase, NetworkClient(), MarketPlaceNetworkClient(g.context), LoginRepository(g.context, g.prefs, g.db), g.resources, g.tracker, PopmapMarketPlaceRepository(g.db)),
        g.resources,
        AppSettingsInteractor(g.context, AppLock.getInstance(g.context), AppSettingsRepository(g.context, g.prefs), g.accounts, g.resources, g.tracker),
        g.schedulers)

    @Test
    fun qrCodeWithCredentialsOrAnUnlockCodeLogsIn() {
        val vm = viewModel()
        // The scanned value is Base64 text whose fields are separated by "###", and loginField
        // must come out as the "lumen" field. Base64.DEFAULT adds a trailing line break, so
        // processBarCode has to accept that form.
        vm.processBarCode(Base64.encodeToString("###lumen###lumen-2024###".toByteArray(), Base64.DEFAULT))
        assertEquals("lumen", vm.loginField.get())
        assertEquals("qr", vm.sourceLiveData.value)
        assertTrue(vm.state.value!!.isLoginSucceed)
        assertEquals(100, g.prefs.currentAccountId)

        // A plain code that is not Base64 is handled as an unlock code, and it also logs in.
        // currentAccountId moving from 100 to 200 shows that a later login replaces the current
        // account rather than keeping the first one.
        viewModel().apply { processBarCode("CLOSED-4M9X") }.also { assertTrue(it.state.value!!.isLoginSucceed) }
        assertEquals(200, g.prefs.currentAccountId)
    }
}
