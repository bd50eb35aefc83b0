/*
 * Hosts the home navigation graph and turns HomeViewModel states into screen changes. One observer
 * rebuilds the graph with a start destination that depends on the paging flag. Another maps each
 * navigation state to a navigate call, back press, dialog or external screen. A third sends the
 * user to login once no accounts remain. Observers are registered before initView() runs, and
 * notification permission is requested last.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(R.layout.activity_home_v2) {
    /**
     * The base class's viewModel resolves to this same activity-scoped HomeViewModel, so both
     * sides work with one instance.
     */
    override val viewModel: BaseViewModel by lazy {  homeViewModel   }

    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // If the nav host fragment is missing, onCreate returns here, and no observers, initView
        // or permission request follow.
        val host: NavHostFragment = supportFragmentManager.findFragmentById(io.belrenix.pop_app_android.R.id.my_nav_host_fragment) as NavHostFragment? ?: return
        val navController = host.navController

        homeViewModel.homeFragmentIsPagingState.observe(this) { type ->
            val inflater = navController.navInflater
            val graph = inflater.inflate(io.belrenix.pop_app_android.R.navigation.navigation_home)
            // takeIf gives fragment_swipe_home when type is true and null when it is false, so the
            // elvis falls back to fragment_home.
            graph.setStartDestination(io.belrenix.pop_app_android.R.id.fragment_swipe_home.takeIf { type } ?: io.belrenix.pop_app_android.R.id.fragment_home)
            // Each emission swaps in a fresh graph, which resets navigation to the chosen start
            // destination.
            navController.graph = graph
        }

        homeViewModel.homeNavViewState.observe(this) { states ->
            when(states) {
                HomeViewNavState.SHOW_APP_UPDATE_DIALOG -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.AlertDesc_MandatoryAppUpdate))
                    // The button's own click listener, set once shown, keeps the dialog open.
                    builder.setPositiveButton(R.string.BtnTitle_Update, null)

                    builder.setNegativeButton(android.R.string.cancel) { dialog, which ->
                        finish()
                    }

                    // Not cancelable, so back or an outside tap cannot dismiss it; the user must
                    // pick Update or cancel, and cancel finishes the activity.
                    builder.setCancelable(false)
                    // getButton only returns a button after show() has built the dialog, so the
                    // store listener has to be attached to the shown dialog.
                    builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { IntentHelper.openStore(builder.context) }
                }
                HomeViewNavState.SHOW_LANG_PACK_CHOICE -> {
                    // The state is ignored unless a home destination is current; after the first
                    // navigate the destination changes, so the second check fails and at most one
                    // navigation happens.
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_home)
                        navController.navigate(HomeFragmentDirections.actionFragmentHomeToFragmentLangPackChoose())
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_swipe_home)
                        navController.navigate(HomeFragmentDirections.actionFragmentHomeToFragmentLangPackChoose())
                }
                HomeViewNavState.SHOW_ACCOUNTS -> {
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_home)
                        navController.navigate(HomeFragmentDirections.actionFragmentHomeToFragmentAccounts())
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_swipe_home)
                        navController.navigate(HomeFragmentDirections.actionFragmentHomeToFragmentAccounts())
                }
                HomeViewNavState.SHOW_HOME_LIST -> {
                    // Goes back only from the language-pack or accounts screen; once the first
                    // back press leaves lang-pack, the accounts check no longer matches.
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_lang_pack_choose)
                        onBackPressed()
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_accounts)
                        onBackPressed()
                }
                HomeViewNavState.SHOW_INFO_PAGE -> {
                    // infoPage is null while branding has no value yet, and it is passed on as is.
                    IntentHelper.openOperatorInfoScreen(this, homeViewModel.brandingLiveData.value?.infoPage)
                }
                HomeViewNavState.SHOW_SETTINGS -> {
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_home)
                        navController.navigate(HomeFragmentDirections.actionFragmentHomeToFragmentSettings())
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_swipe_home)
                        navController.navigate(HomeFragmentDirections.actionFragmentHomeToFragmentSettings())
                }
                HomeViewNavState.SHOW_MAP -> {
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_home)
                        // Navigation happens only when both the chosen map and its uid are
                        // non-null; the uid becomes the map destination argument.
                        homeViewModel.getChosenPopMap()?.let {
                            it.uid?.let { mapSlug ->
                                navController.navigate(HomeFragmentDirections.actionFragmentHomeToActivityMap(mapSlug))
                            }
                        }
                    if (navController.currentDestination?.id == io.belrenix.pop_app_android.R.id.fragment_swipe_home)
                        homeViewModel.getChosenPopMap()?.let {
                            it.uid?.let { mapSlug ->
                                navController.navigate(SwipeHomeFragmentDirections.actionFragmentSwipeHomeToActivityMap(mapSlug))
                            }
                        }
                }
                else -> Log.e("HomeViewNavState", "some navigation confused")
            }
        }


        // Any emission, whatever its value, forces the login screen.
        homeViewModel.noMoreAccountsLiveData.observe(this) {
            IntentHelper.forceLoginScreen(this)
        }

        homeViewModel.initView()
        askNotificationsPermissionTiramisu()
    }

    private fun askNotificationsPermissionTiramisu() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val perms = Manifest.permission.POST_NOTIFICATIONS
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Uses request code 0 and shows the rationale and button texts given here if the
            // request needs explaining.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this,0, perms)
                    .setRationale(R.string.AlertTitle_EnableNotifications)
                    .setPositiveButtonText(R.string.BtnTitle_Allow)
                    .setNegativeButtonText(R.string.BtnTitle_Cancel)
                    .build())
        }
    }
}
