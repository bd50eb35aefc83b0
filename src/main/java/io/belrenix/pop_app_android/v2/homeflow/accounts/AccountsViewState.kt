/*
 * Holds the account list, the selected account id and a data-changed flag.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import kt.belrenix.appmodels.model.AccountInfo

data class AccountsViewState(
  var accountsInfos: List<AccountInfo>,
  var currentAccountId: Int,
  val hasBeenDataChanged: Boolean = false,
)
