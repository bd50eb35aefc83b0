/*
 * Checks the launch screen's routing with a real view model, interactor and repository built over
 * TestGraph's context, prefs and accounts. route() builds a fresh view model each time, records
 * every posted nav state, hands it the intent and then launches. A test can therefore change prefs
 * or accounts between calls and compare the emitted sequences.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

import android.app.Application
import android.content.Intent
import android.net.Uri
import io.belrenix.pop_app_android.TestGraph
import io.belrenix.pop_app_android.interactors.LaunchInteractor
import io.belrenix.pop_app_android.repositories.LaunchRepository
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchViewNavState.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs with a plain Application instead of the application class the manifest declares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchViewModelTest {
    private val g = TestGraph()

    private fun route(intent: Intent = Intent()): List<LaunchViewNavState> {
        val vm = LaunchViewModel(LaunchInteractor(LaunchRepository(g.context, g.prefs, g.accounts), g.accounts, g.resources, g.tracker), g.schedulers)
        val states = mutableListOf<LaunchViewNavState>()
        // The observer is attached before handleIntent and launchApp so that states posted by
        // either are recorded.
        vm.getLaunchState().observeForever { states += it }
        vm.handleIntent(intent)
        vm.launchApp()
        return states
    }

    @Test
    fun termsFirstThenLoginWithoutAccountOrWithDeepLink() {
        assertEquals(listOf(SHOW_TERMS), route())
        g.prefs.isTermsPageAccepted = true
        assertEquals(listOf(SHOW_LOGIN), route())
        g.addAccount(7)
        // Even with an account stored, a view deep link routes to login.
        assertEquals(listOf(SHOW_LOGIN), route(Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/x"))))
    }

    @Test
    fun homeWithAnAccountSelectedAndAPushLinkOpened() {
        g.prefs.isTermsPageAccepted = true
        g.addAccount(7)
        assertEquals(listOf(SHOW_START_SCREEN, FINISH_LAUNCH_SCREEN), route())
        // Launching with one stored account makes it the current account.
        assertEquals(7, g.prefs.currentAccountId)
        // A link extra adds SHOW_WEB between the start screen and finishing the launch screen.
        assertEquals(listOf(SHOW_START_SCREEN, SHOW_WEB, FINISH_LAUNCH_SCREEN), route(Intent().putExtra("link", "https://127.0.0.1/news")))
    }
}
