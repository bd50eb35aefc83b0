/*
 * Launch routing tests that run the whole app through AppStart.launch. On a fresh start the app
 * lands on the terms screen, and ticking both checkboxes then accepting moves it to login. With
 * terms accepted and an account stored, the launch ends on HomeActivity.
 */
package io.belrenix.pop_app_android

import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.belrenix.pop_app_android.v2.homeflow.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Id of the navigation destination in the activity's nav host; the casts throw if the activity
     * is no FragmentActivity or has no NavHostFragment there.
     */
    private fun destination(top: android.app.Activity) =
        ((top as FragmentActivity).supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun firstRunShowsTheTermsThenLogin() {
        val top = AppStart.launch()
        assertEquals(R.id.fragment_terms_conditions, destination(top))
        // Each checkbox is clicked through its inner custom_checkbox_image_view.
        top.findViewById<View>(R.id.TA_TermsCheckbox).findViewById<View>(R.id.custom_checkbox_image_view).performClick()
        top.findViewById<View>(R.id.TA_PrivacyCheckbox).findViewById<View>(R.id.custom_checkbox_image_view).performClick()
        top.findViewById<Button>(R.id.TA_AcceptButton).performClick()
        // settle gives the navigation 500 ms to run before the destination is read.
        assertEquals(R.id.fragment_login, destination(AppStart.settle(top, 500)))
    }

    @Test
    fun storedAccountOpensHome() {
        Prefs(RuntimeEnvironment.getApplication()).isTermsPageAccepted = true
        // Stores account id 100 without setting a current account id in prefs.
        DatabaseProvider().executeTransaction { DatabaseProvider().getAccountDao(it).insertOrUpdate(Account().apply { setId(100) }) }
        assertTrue(AppStart.launch() is HomeActivity)
    }
}
