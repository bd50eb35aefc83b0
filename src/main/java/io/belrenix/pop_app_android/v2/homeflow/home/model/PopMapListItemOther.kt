/*
 * Row model like PopMapListItem that also keeps the pop map id and the language id that
 * createListItemOther uses for the name and location.
 */
package io.belrenix.pop_app_android.v2.homeflow.home.model

import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.models.Downloadable

class PopMapListItemOther(
  val popmapId: Int,
  val langId: Int,
  val popmapState: PopMapStatus,
  val needToUpdate: Boolean = false,
  val popMapName: String,
  val popMapLocation: String,
  val isDownloading: Boolean = false,
  var downloadingPerc: Float = 0f,
  val ratingScore: String,
  val coverPicture: Downloadable?
)
