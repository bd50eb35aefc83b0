/*
 * Mutable state for the language choice screen: progress and download flags, two sizes, and a
 * download option that defaults to FULL_LIGHT.
 */
package io.belrenix.pop_app_android.v2.homeflow.home.homelanguagepackage

import io.belrenix.pop_app_android.storage.database.model.Account

data class HomeLanguangeChoiceViewState(
  var showProgress: Boolean = false,
  var allowToDownload: Boolean = false,
  var fullSize: Long = 0,
  var lightSize: Long = 0,
  var downLoadOption: Account.DownloadOption = Account.DownloadOption.FULL_LIGHT
)
