package io.belrenix.pop_app_android.storage.database

import android.app.Application
import org.robolectric.RuntimeEnvironment
import io.belrenix.pop_app_android.storage.database.model.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseProviderTest {
    private val db = DatabaseProvider()

    @Before
    fun setUp() {
        RealmManager.initialize(RuntimeEnvironment.getApplication(), true)
        db.executeTransaction { db.getAccountDao(it).removeAllAndRelatedForeign() }
    }

    private fun account(id: Int, name: String) = Account().apply { setId(id); operatorName = name }

    @Test
    fun accountIsSavedUpdatedByKeyAndRemoved() {
        db.executeTransaction { db.getAccountDao(it).insertOrUpdate(account(7, "Museum")) }
        db.executeTransaction { db.getAccountDao(it).insertOrUpdate(account(7, "City")) }
        db.executeTransaction { db.getAccountDao(it).insertOrUpdate(account(8, "Park")) }

        assertEquals("City", db.use { db.getAccountDao(it).getAccountCopy(7) }?.operatorName)
        assertEquals(2L, db.use { db.getAccountDao(it).count() })

        db.executeTransaction { db.getAccountDao(it).removeAccount(7) }
        assertNull(db.use { db.getAccountDao(it).getAccountCopy(7) })
        assertEquals(listOf(8), db.use { db.getAccountDao(it).getAllCopies() }.map { it.id })
    }
}
