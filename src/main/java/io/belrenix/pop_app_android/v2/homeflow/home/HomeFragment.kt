/*
 * Hosts the home screen: a list of pop maps with download, open, stop, update and cache controls,
 * plus toolbar buttons, pull-to-refresh, branding colors and a logo. onViewCreated wires the
 * clicks and LiveData observers. The view model is shared with the activity and does the work,
 * while the fragment passes user actions to it and draws what it emits. onResume reloads the list
 * and branding on each return to the screen, with the idling counter marked busy until the list
 * callback runs. Update and download prompts arrive as view-model events and become blocking
 * yes/no dialogs.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.Manifest
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseFragment
import io.belrenix.pop_app_android.v2.BaseViewModel
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.helpers.ImageUtils
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.modeladapters.logoDestination
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Each setup and observe method is open, so subclasses can replace one step and keep the rest.
 */
open class HomeFragment : BaseFragment(),
                                    EasyPermissions.PermissionCallbacks {

    /**
     * Created on first use and kept for the fragment's lifetime, so the same adapter is reattached
     * when the view is recreated.
     */
    private val popmapAdapter: PopMapListAdapter by lazy { PopMapListAdapter() }

    /**
     * Scoped to the activity, so state such as the saved list position outlives this view. The
     * JvmName keeps the property's getter from clashing with getViewModel below.
     */
    @get:JvmName("homeViewModel") val viewModel: HomeViewModel by activityViewModels()
    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * Every setup step calls requireView(), so all of them must run here rather than in
     * onCreateView, where the view is not yet returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupActions()
        setupSwipeRefresh()
        setupAdapters()
        observeInstallProgress()
        observeBrandingData()
        observeDialogs()
        observerPermissions()
    }

    /**
     * Each emission is a pair forwarded as its two arguments, so the adapter can update progress
     * on one row.
     */
    open fun observeInstallProgress() {
        viewModel.progressUpdateLiveData.observe(viewLifecycleOwner, {
            popmapAdapter?.updateProgress(it.first, it.second)
        })
        viewModel.progressInfiniteLiveData.observe(viewLifecycleOwner, {
            popmapAdapter?.updateInfiniteProgress(it.first, it.second)
        })
    }

    /**
     * Pulling down restarts the server handshake. The spinner follows progressEvent rather than
     * stopping by itself, so it stays visible until the view model reports the end.
     */
    open fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            viewModel.initServerHandshake()
        }
        viewModel.progressEvent.observe(viewLifecycleOwner, {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = it
        })
    }

    open fun setupActions() {
        requireView().findViewById<ImageView>(R.id.action_button_settings).setOnClickListener {
            viewModel.openSettings()
        }
        requireView().findViewById<ImageView>(R.id.action_button_accounts).setOnClickListener {
            // Marks the app busy for the idling counter before opening accounts.
            CountingIdlingResourceSingleton.increment()
            viewModel.openAccounts()
        }
        requireView().findViewById<ImageView>(R.id.toolbar_logo_view).setOnClickListener {
            viewModel.openInfoPage()
        }
        requireView().findViewById<ImageView>(R.id.action_button_login).setOnClickListener { v ->
            IntentHelper.forceLoginScreen(v.context)
        }
    }

    open fun setupAdapters() {
        requireView().findViewById<RecyclerView>(R.id.HA_PopMapsRecyclerView).adapter = popmapAdapter
        requireView().findViewById<RecyclerView>(R.id.HA_PopMapsRecyclerView).addRecyclerListener {
            // When a row is recycled, its cover image load is cleared so a late image cannot land
            // on a reused row. This runs only while the fragment is attached and shown.
            if (isAdded && isVisible) {
                val holder = it as? PopMapListAdapter.ItemViewHolder ?: return@addRecyclerListener
                val view = holder.itemView ?: return@addRecyclerListener
                ImageUtils.clear(this, view.findViewById(R.id.pop_map_item_cover))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.HA_PopMapsRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The layout state is saved only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.saveListState(recyclerView.layoutManager?.onSaveInstanceState())
                }
            }
        })

        popmapAdapter.setDownloadClickListener { pid -> viewModel.choosePopMap(pid) }
        popmapAdapter.setOpenClickListener {
            // The idling counter stays raised until the view model calls back after opening the
            // map.
            CountingIdlingResourceSingleton.increment()
            viewModel.openPopMap(it) { CountingIdlingResourceSingleton.decrement() }
        }
        popmapAdapter.setStopClickListener { viewModel.stopDownloading(it) }
        popmapAdapter.setClearCacheListener { viewModel.clearCacheToLight(it) }
        popmapAdapter.setUpdateClickListener { viewModel.handlePopMapUpdate(it) }
        // This uses the same update handler as the update button, with updateToFull set.
        popmapAdapter.setGoFullClickListener { viewModel.handlePopMapUpdate(uid = it, updateToFull = true) }

        // The saved scroll position is restored before the new items are applied, so a reload
        // keeps the list where the user left it. When nothing was saved, the current position is
        // kept.
        viewModel.accountPopMapItems.observe(viewLifecycleOwner) {
            val rv = requireView().findViewById<RecyclerView>(R.id.HA_PopMapsRecyclerView)
            val pauseLayout: Parcelable? = viewModel.restoreListState()
            if (pauseLayout != null) {
                rv.layoutManager?.onRestoreInstanceState(pauseLayout)
            }
            // update adapter items
            popmapAdapter?.update(it)
        }
    }

    open fun observerPermissions() {
        // Location is requested only when fine location is not already granted. Request code 0 is
        // passed to the permission callbacks below.
        viewModel.gpsPermissionEvent.observe(viewLifecycleOwner, {
            if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                EasyPermissions.requestPermissions(
                        PermissionRequest.Builder(this, 0, Manifest.permission.ACCESS_FINE_LOCATION)
                                .setRationale(R.string.AlertDesc_LocationServiceError_Back_Descr)
                                .setPositiveButtonText(R.string.BtnTitle_Allow)
                                .setNegativeButtonText(R.string.BtnTitle_Cancel)
                                .build()
                )
            }
        })
    }

    open fun observeDialogs() {
        // Each event is a triple of map id, name and install size. Yes starts the update. No opens
        // the map as it is.
        viewModel.showUpdateDialog.observe(viewLifecycleOwner) {
            showUpdateDialog(it.second, it.third, { viewModel.startUpdatingPopmap(it.first)}, {viewModel.openPopMap(it.first)})
        }
        viewModel.showUpdateToFullDialog.observe(viewLifecycleOwner) {
            // Going to the full map has no action on No, so the dialog just closes.
            showUpdateDialog(it.second, it.third, { viewModel.startDownloadingPopmap(it.first, true) })
        }
        viewModel.showImmediateDialog.observe(viewLifecycleOwner) {
            // Yes downloads the map already chosen, with the flag set to true.
            showImmediateDownloadDialog(it.second, it.third, { viewModel.startDownloadingChosenPopmap(true)})
        }
    }

    open fun observeBrandingData() {
        viewModel.brandingLiveData.observe(viewLifecycleOwner, {
            // mutate() gives this view its own drawable, so tinting it does not recolor other
            // views that share the same resource. The hex string is passed to getPrimaryColor next
            // to the branding data.
            requireView().findViewById<ImageView>(R.id.action_button_login).drawable?.mutate()?.setTint(AppColorUtils.getPrimaryColor(it, "#5f9988"))
            requireView().findViewById<ImageView>(R.id.action_button_settings).drawable?.mutate()?.setTint(AppColorUtils.getPrimaryColor(it, "#5f9988"))
            requireView().findViewById<ImageView>(R.id.action_button_accounts)?.drawable?.mutate()?.setTint(AppColorUtils.getPrimaryColor(it, "#5f9988"))
            // update logo icon
            it.logoDestination(requireContext())
                ?.takeIf { it.exists() }
                ?.apply {
                    ImageUtils.loadCenterInside(requireView().findViewById<ImageView>(R.id.toolbar_logo_view), this, R.drawable.logo_nav_bar)
                }
        })
    }

    /**
     * This runs on each return to the screen, so the list and branding are refetched, not only on
     * first creation.
     */
    override fun onResume() {
        super.onResume()
        CountingIdlingResourceSingleton.increment()
        viewModel.initPopMapsList { CountingIdlingResourceSingleton.decrement() }
        viewModel.initBranding()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * The generic update text is replaced by the size message only for a positive size. For
     * example, 0 keeps the generic text, and 120 shows the map name with the size from
     * getStringSizeFile(120).
     */
    protected fun showUpdateDialog(popMapName: String, installSizeMB: Long, onClickOk: () -> Unit, onClickCancel: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(requireContext())
        builder.apply {
            setTitle(R.string.AlertTitle_Attention)
            setMessage(R.string.AlertDesc_PackageUpdate)
            if (installSizeMB > 0L) {
                setMessage(String.format(
                        this@HomeFragment.resources.getString(R.string.AlertDesc_PopMapDownloadSize),
                        popMapName,
                        Utility.getStringSizeFile(installSizeMB)
                        ))
            }
            setPositiveButton(getString(R.string.BtnTitle_Yes)) { _, _ ->
                onClickOk()
            }
            setNegativeButton(getString(R.string.BtnTitle_No)) { _, _ ->
                onClickCancel?.invoke()
            }

            // The dialog cannot be dismissed with back or an outside tap, so one of the two
            // callbacks always decides what happens.
            setCancelable(false)
        }
        builder.show()
    }

    /**
     * Unlike showUpdateDialog, this always shows the size message, even when the size is 0.
     */
    protected fun showImmediateDownloadDialog(popMapName: String, installSizeMB: Long, onClickOk: () -> Unit, onClickCancel: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(requireContext())
        builder.apply {
            setTitle(R.string.AlertTitle_Attention)
            setMessage(String.format(this@HomeFragment.resources.getString(R.string.AlertDesc_PopMapDownloadSize), popMapName, Utility.getStringSizeFile(installSizeMB)))
            setPositiveButton(getString(R.string.BtnTitle_Yes)) { _, _ ->
                onClickOk()
            }
            setNegativeButton(getString(R.string.BtnTitle_No)) { _, _ ->
                onClickCancel?.invoke()
            }
            setCancelable(false)
        }
        builder.show()
    }
}
