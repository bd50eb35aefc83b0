/*
 * Hosts the launch navigation graph and turns LaunchViewModel output into screen changes. onCreate
 * first registers observers for the splash image and the launch state, then marks the idling
 * resource busy, starts the delayed launch and reads the starting intent. launch maps each
 * LaunchViewNavState to a move, and it takes the terms and login moves only from particular
 * current destinations.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton

@AndroidEntryPoint
open class LaunchActivity: Hilt_LaunchActivity(R.layout.activity_launch_v2) {
    /**
     * Hands the base activity the same lazily created LaunchViewModel.
     */
    override fun getViewModel(): BaseViewModel = launchViewModel

    protected val launchViewModel: LaunchViewModel by lazy { ViewModelProvider(this).get(LaunchViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchViewModel.getSplashDrawable().observe(this) { integer: Int? ->
            Glide.with(findViewById<ImageView>(R.id.splash_image_view))
                .load(integer)
                .into(findViewById<ImageView>(R.id.splash_image_view))
        }
        launchViewModel.getLaunchState().observe(this) { launchNavState: LaunchViewNavState? ->
            launch(
                launchNavState
            )
        }
        // Incremented before the start; in the shown code LaunchViewModel decrements it only on
        // the existing-accounts path, so tests waiting on it wait for that branch.
        CountingIdlingResourceSingleton.increment()
        // Sets launchApp to run after 1000 ms on the main looper; handleIntent runs right after
        // this, synchronously, so its flags are set before the delayed launchApp reads them.
        launchViewModel.handleAppStart(1000)
        launchViewModel.handleIntent(intent)
    }

    open fun launch(launchNavState: LaunchViewNavState?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment?
        val navController = fragment?.navController
        when (launchNavState) {
            LaunchViewNavState.SHOW_TERMS -> {
                // Navigates only from fragment_launch; in any other destination this state does
                // nothing.
                when (navController?.currentDestination?.id) {
                    R.id.fragment_launch ->
                        fragment?.navController?.navigate(R.id.action_fragment_launch_to_fragment_terms_conditions)
                }
            }
            LaunchViewNavState.SHOW_LOGIN -> {
                when (navController?.currentDestination?.id) {
                    R.id.fragment_launch -> fragment?.navController?.navigate(R.id.action_fragment_launch_to_fragment_login)
                    // Covers reaching login after the user has accepted terms on the terms screen.
                    R.id.fragment_terms_conditions -> fragment?.navController?.navigate(R.id.action_fragment_terms_conditions_to_fragment_login)
                }
            }
            LaunchViewNavState.SHOW_START_SCREEN -> {
                fragment?.navController?.navigate(R.id.action_activity_home)
            }
            LaunchViewNavState.FINISH_LAUNCH_SCREEN -> {
                // Closes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity()
            }
            LaunchViewNavState.SHOW_WEB -> {
                // The view model emits SHOW_WEB only when notificationLink is non-empty.
                IntentHelper.openWebView(this, launchViewModel.notificationLink)
            }
            else -> {
                // SHOW_SETTINGS and null both fall through to here and are only logged.
                Log.e("launchState", "state not valid")
            }
        }
    }


    /**
     * The flags are set again on every resume, so full-screen immersive mode comes back after the
     * activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        //hide soft navbar
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }
}
