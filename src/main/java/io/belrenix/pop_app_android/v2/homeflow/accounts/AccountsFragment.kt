/*
 * Shows the user's accounts in a list and sends each row action, after a confirmation popup, to
 * the accounts view model. The fragment-scoped AccountsViewModel loads account data and emits view
 * states and logout events. The activity-scoped HomeViewModel supplies branding colours and
 * handles package upgrades. onViewCreated must build the popup before any click listener or
 * branding observer uses it. It then wires the adapter and observers, and requests the accounts
 * last.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseFragment
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel

import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.ui.CustomPopupConfirm

@AndroidEntryPoint
class AccountsFragment: Hilt_AccountsFragment() {

    /**
     * Scoped to the hosting activity, so this instance outlives the fragment and is shared with
     * anything else in that activity using activityViewModels for HomeViewModel.
     */
    internal val sharedHomeViewModel: HomeViewModel by activityViewModels()
    /**
     * Created lazily on first access and scoped to this fragment alone; getViewModel hands it to
     * the base class.
     */
    internal val accViewModel: AccountsViewModel by lazy {
        ViewModelProvider(this)[AccountsViewModel::class.java]
    }

    override fun getViewModel(): BaseViewModel = this.accViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_accounts, container, false)
    }

    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var popupConfirm: CustomPopupConfirm
    /**
     * Reuses the one popup, so title, message and listener are overwritten on every call. Null or
     * empty button texts skip their setters and leave the popup's current labels untouched.
     */
    private fun showCustomPopup(title: String, message: String,
                                positiveText: String? = null, negativeText: String? = null,
                                listener: () -> Unit) {
        this.popupConfirm.setTitle(title)
        this.popupConfirm.setMessage(message)
        if (!TextUtils.isEmpty(positiveText)) this.popupConfirm.setPositiveButtonText(positiveText)
        if (!TextUtils.isEmpty(negativeText)) this.popupConfirm.setNegativeButtonText(negativeText)
        this.popupConfirm.setConfirmListener(listener)
        this.popupConfirm.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.popupConfirm = CustomPopupConfirm(requireContext())

        val adapter = AccountsAdapter()
        // Each callback receives the clicked item as it. Deleting a package named Home shows the
        // package-delete description, a space, then Home.
        adapter.addClickListeners(
            onDelAccountClick = {
                showCustomPopup(
                    getString(R.string.AlertTitle_ConfirmAccountDelete),
                    getString(R.string.AlertDesc_ConfirmAccountDelete),
                    listener = { accViewModel.deleteAccount(it.accountId) }
                )
            },
            onSwitchAccountClick = {
                showCustomPopup(
                    getString(R.string.AlertTitle_Attention),
                    getString(R.string.AlertDesc_AccountSwitch),
                    getString(R.string.BtnTitle_Continue),
                    getString(R.string.BtnTitle_Cancel),
                    listener = { accViewModel.switchAccount(it.accountId) }
                )
            },
            onDelPackageClick = {
                showCustomPopup(
                    getString(R.string.AlertTitle_PackageDelete),
                    getString(R.string.AlertDesc_PackageDelete) + " " + it.popmapName,
                    listener = { accViewModel.delPackage(it.popmapId) }
                )
            },
            onGoFullPackageListener = {
                // Idling resource stays busy until the package update callback runs
                CountingIdlingResourceSingleton.increment()
                sharedHomeViewModel.handlePopMapUpdate(
                    it.popmapUid,
                    updateToFull = true
                ) {
                    // Runs when HomeViewModel invokes the completion callback, balancing the
                    // increment made before the update call.
                    CountingIdlingResourceSingleton.decrement()
                }
            }
        )

        view.findViewById<RecyclerView>(R.id.MAF_AccountsRecyclerView).also {
            it.adapter = adapter
        }

        view.findViewById<FloatingActionButton>(R.id.MAF_LoginButton).setOnClickListener {
            IntentHelper.forceLoginScreen(requireContext())
        }

        sharedHomeViewModel.brandingLiveData.observe(viewLifecycleOwner) { brandingData ->
            val primaryColor = AppColorUtils.getPrimaryColor(brandingData, "#5f9988")
            view.findViewById<FloatingActionButton>(R.id.MAF_LoginButton).backgroundTintList = ColorStateList.valueOf(primaryColor)
            this.popupConfirm.setPrimaryColor(primaryColor)
        }

        // Replaces the adapter's accounts and current account id before refreshing. A state with
        // hasBeenDataChanged set also reloads branding through the shared model.
        accViewModel.accountsViewState.observe(viewLifecycleOwner) {
            adapter.addAccountsInfos(it.accountsInfos)
            adapter.setCurrentAccountId(it.currentAccountId)
            adapter.update()
            if (it.hasBeenDataChanged) sharedHomeViewModel.initBranding()
            CountingIdlingResourceSingleton.decrement()
        }

        // A logout is turned into a click on the login button, so it takes the same forced-login
        // path as a user tap.
        accViewModel.logoutEvent.observe(viewLifecycleOwner) {
            view.findViewById<FloatingActionButton>(R.id.MAF_LoginButton).performClick()
        }

        // Requested after the observers are attached, so the resulting view state reaches the
        // adapter.
        accViewModel.getAccountsInfos()
    }
}
