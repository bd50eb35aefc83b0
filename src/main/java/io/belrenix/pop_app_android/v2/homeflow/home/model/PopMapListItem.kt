/*
 * Display model for one pop map row: status, name, location, rating text and cover, plus update
 * and download flags and a mutable download percentage.
 */
package io.belrenix.pop_app_android.v2.homeflow.home.model

import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.models.Downloadable

class PopMapListItem(
  val popmapState: PopMapStatus,
  val needToUpdate: Boolean = false,
  val popMapName: String,
  val popMapLocation: String,
  val isDownloading: Boolean = false,
  var downloadingPerc: Float = 0f,
  val ratingScore: String,
  val coverPicture: Downloadable?
)
