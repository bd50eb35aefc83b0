/*
 * Checks switchAccountTo with accounts 7 and 8 stored and 7 current. Switching to the current
 * account returns false; switching to 8 returns true and stores 8 as the current id.
 */
package io.belrenix.pop_app_android.interactors

import android.app.Application
import io.belrenix.pop_app_android.TestGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountsInteractorTest {
    @Test
    fun switchSelectsAnotherAccountOnly() {
        val g = TestGraph()
        g.addAccount(7); g.addAccount(8)
        g.prefs.currentAccountId = 7
        // Uses the graph's accounts repository, which shares g.prefs, so the switch is visible
        // there.
        val interactor = AccountsInteractor(g.accounts, g.firebase, g.tracker, g.resources)

        assertFalse(interactor.switchAccountTo(7))
        assertTrue(interactor.switchAccountTo(8))
        assertEquals(8, g.prefs.currentAccountId)
    }
}
