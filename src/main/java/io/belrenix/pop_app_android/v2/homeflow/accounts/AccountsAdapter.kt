/*
 * Lists accounts in a RecyclerView. The row whose accountId equals the current id is greyed out
 * with its packages expanded, while other rows are tinted with their own color and offer a switch
 * action. Callers supply the list through addAccountsInfos, the current id through
 * setCurrentAccountId and the callbacks through addClickListeners, then call update, because the
 * setters alone do not redraw. Packages go into a nested RecyclerView whose PackagesAdapter is
 * built on show and dropped on hide, and that adapter receives the stored package callbacks.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.belrenix.pop_app_android.R

import kt.belrenix.appmodels.model.AccountInfo
import kt.belrenix.appmodels.model.PacckageInfo
import kt.belrenix.common.helpers.Utility

class AccountsAdapter : RecyclerView.Adapter<AccountsAdapter.AccountItemViewHolder>() {

    private var accountsInfos = listOf<AccountInfo>()
    /**
     * Starts at 0, so until setCurrentAccountId is called a row counts as current only if its
     * accountId is 0.
     */
    private var currentAccountId: Int = 0
    private var onDelAccountClick: ((AccountInfo) -> Unit)? = null
    private var onDelPackageClick: ((PacckageInfo) -> Unit)? = null
    private var onGoFullPackageListener: ((PacckageInfo) -> Unit)? = null
    private var onSwitchAccountClick: ((AccountInfo) -> Unit)? = null

    fun setCurrentAccountId(currentAccountId: Int) {
        this.currentAccountId = currentAccountId
    }

    fun update() {
        notifyDataSetChanged()
    }
    /**
     * The switch and delete listeners read these fields at click time, so callbacks set later
     * still reach rows that are already bound. The package callbacks are read only when a nested
     * list is built, so they reach only lists shown after this call.
     */
    fun addClickListeners(
            onDelAccountClick: ((AccountInfo) -> Unit)?,
            onSwitchAccountClick: ((AccountInfo) -> Unit)?,
            onDelPackageClick: ((PacckageInfo) -> Unit)?,
            onGoFullPackageListener: ((PacckageInfo) -> Unit)?
    ) {
        this.onDelAccountClick = onDelAccountClick
        this.onSwitchAccountClick = onSwitchAccountClick
        this.onDelPackageClick = onDelPackageClick
        this.onGoFullPackageListener = onGoFullPackageListener
    }

    inner class AccountItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(accountInfo: AccountInfo) {
            view.findViewById<TextView>(R.id.account_item_name_view).text = accountInfo.accountOperatorName
            // The login name is shown when the account has one and hidden otherwise, so a
            // recycled row does not keep the old text.
            accountInfo.accountLoginName?.let {
                view.findViewById<TextView>(R.id.account_item_who).text = it
                view.findViewById<TextView>(R.id.account_item_who).visibility = VISIBLE
            } ?: run {
                view.findViewById<TextView>(R.id.account_item_who).visibility = GONE
            }
            view.findViewById<TextView>(R.id.account_item_detail_view).text = accountInfo.accountDate
            // A non-current row collapses its packages on every bind, even if the user had
            // expanded them before the rebind.
            if (accountInfo.accountId != currentAccountId) {
                hidePackages(view.findViewById(R.id.account_item_packages_recycler_view))
                view.findViewById<ImageView>(R.id.account_item_switch_view).drawable.mutate().setTint(accountInfo.color)
                view.findViewById<ImageView>(R.id.account_item_icon).background.mutate().setTint(accountInfo.color)
                view.findViewById<ImageView>(R.id.account_item_switch_view).alpha = 1f
                view.findViewById<ImageView>(R.id.account_item_icon).alpha = 1f
                view.findViewById<ImageView>(R.id.account_item_switch_view).setOnClickListener {
                    onSwitchAccountClick?.invoke(accountInfo)
                }
            } else {
                showPackages(view.findViewById(R.id.account_item_packages_recycler_view), accountInfo)
                view.findViewById<ImageView>(R.id.account_item_switch_view).drawable.mutate().setTint(Color.GRAY)
                view.findViewById<ImageView>(R.id.account_item_icon).background.mutate().setTint(Color.GRAY)
                view.findViewById<ImageView>(R.id.account_item_switch_view).alpha = 0.5f
                view.findViewById<ImageView>(R.id.account_item_icon).alpha = 0.5f
                // The listener is cleared so that a recycled row which was non-current before
                // cannot still trigger a switch to the current account.
                view.findViewById<ImageView>(R.id.account_item_switch_view).setOnClickListener(null)
            }
            // The delete icon gets the account color in both branches, including for the current
            // account.
            view.findViewById<ImageView>(R.id.account_item_delete_view).drawable.mutate().setTint(accountInfo.color)
            view.findViewById<ImageView>(R.id.account_item_delete_view).setOnClickListener {
                onDelAccountClick?.invoke(accountInfo)
            }
            // Tapping the row toggles the nested list by its visibility: GONE means build a new
            // adapter and show it, otherwise drop the adapter and hide it. The current account's
            // row can be collapsed this way too.
            view.setOnClickListener {
                if (view.findViewById<RecyclerView>(R.id.account_item_packages_recycler_view).visibility == GONE) {
                    showPackages(view.findViewById(R.id.account_item_packages_recycler_view), accountInfo)
                } else {
                    hidePackages(view.findViewById(R.id.account_item_packages_recycler_view))
                }
            }

            Utility.addOpacityClickAnimation(view.findViewById(R.id.account_item_switch_view))
            Utility.addOpacityClickAnimation(view.findViewById(R.id.account_item_delete_view))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false)
        return AccountItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountItemViewHolder, position: Int) {
        holder.bindView(accountsInfos[position])
    }

    private fun showPackages(packagesView: RecyclerView, accountInfo: AccountInfo) {
        packagesView.visibility = VISIBLE
        // A new layout manager and adapter are created on each show, rebuilt from the accountInfo
        // captured at bind time.
        packagesView.layoutManager = LinearLayoutManager(packagesView.context)
        packagesView.adapter = PackagesAdapter(accountInfo.pacckageInfos).also {
            it.setPrimaryColor(accountInfo.color)
            it.addDelPackageListener(onDelPackageClick)
            it.addGoFullPackageListener(onGoFullPackageListener)
        }
    }

    private fun hidePackages(packagesView: RecyclerView) {
        packagesView.visibility = GONE
        // Clearing the adapter means no package adapter stays attached while the list is hidden.
        packagesView.adapter = null
    }

    override fun getItemCount(): Int = accountsInfos.size

    /**
     * Only stores the reference; update must follow for the rows to change.
     */
    fun addAccountsInfos(accountsInfos: List<AccountInfo>) {
        this.accountsInfos = accountsInfos
    }
}
