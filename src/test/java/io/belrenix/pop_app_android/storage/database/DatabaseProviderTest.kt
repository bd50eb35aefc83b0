/*
 * Robolectric tests of the Realm DAOs behind DatabaseProvider and of Prefs. They cover account
 * upsert, lookup, count and removal; tours kept per account and found by account and uid; and the
 * prefs for terms acceptance and current account id. setUp resets Realm before each test so counts
 * start from zero. Writes go through executeTransaction, and reads go through use, which returns
 * what its block returns.
 */
package io.belrenix.pop_app_android.storage.database

import android.app.Application
import org.robolectric.RuntimeEnvironment
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        Realm.deleteRealm(Realm.getDefaultConfiguration())
    }

    private fun account(id: Int, name: String) = Account().apply { setId(id); operatorName = name }

    @Test
    fun accountIsSavedUpdatedByKeyAndRemoved() {
        db.executeTransaction { db.getAccountDao(it).insertOrUpdate(account(7, "Museum")) }
        // Key 7 again replaces the row: the name becomes City and the count stays 2 once 8 is
        // added.
        db.executeTransaction { db.getAccountDao(it).insertOrUpdate(account(7, "City")) }
        db.executeTransaction { db.getAccountDao(it).insertOrUpdate(account(8, "Park")) }

        // The copy is read after use returns; for a missing id it is null, as the removal check
        // shows.
        assertEquals("City", db.use { db.getAccountDao(it).getAccountCopy(7) }?.operatorName)
        assertEquals(2L, db.use { db.getAccountDao(it).count() })

        db.executeTransaction { db.getAccountDao(it).removeAccount(7) }
        assertNull(db.use { db.getAccountDao(it).getAccountCopy(7) })
        assertEquals(listOf(8), db.use { db.getAccountDao(it).getAllCopies() }.map { it.id })
    }

    private fun tour(id: Int, accountId: Int, uid: String) =
        PopMap().apply { setId(id); setAccountId(accountId); setUid(uid); setName(uid) }

    @Test
    fun toursAreListedPerAccountAndFoundByUid() {
        // Tour id 1 is stored for both accounts 7 and 8 and both rows remain, so the id alone does
        // not clash across accounts.
        db.executeTransaction { db.getPopMapDao(it).addOrUpdate(listOf(tour(1, 7, "A"), tour(2, 7, "B"), tour(1, 8, "C"))) }

        assertEquals(listOf("A", "B"), db.use { db.getPopMapDao(it).getPopMapsCopies(7) }.map { it.uid }.sorted())
        assertEquals(8, db.use { db.getPopMapDao(it).getPopMapCopy(8, "C") }.accountId)
    }

    @Test
    fun launchRoutingPreferences() {
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        assertFalse(prefs.isTermsPageAccepted)
        // -1 means no current account; removeCurrentAccount restores it below.
        assertEquals(-1, prefs.currentAccountId)

        prefs.isTermsPageAccepted = true
        prefs.currentAccountId = 7
        // A fresh Prefs instance sees the flag, so it is persisted, not held in the object.
        assertTrue(Prefs(RuntimeEnvironment.getApplication()).isTermsPageAccepted)
        assertEquals(7, prefs.currentAccountId)

        prefs.removeCurrentAccount()
        assertEquals(-1, prefs.currentAccountId)
    }
}
