/*
 * Holds marketplace orders, a user name and a visibility flag.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import kt.belrenix.appmodels.model.OrderListItem

data class MarketPlaceOrdersViewState(
  var orders: List<OrderListItem>,
  var userName: String,
  var show: Boolean
)
