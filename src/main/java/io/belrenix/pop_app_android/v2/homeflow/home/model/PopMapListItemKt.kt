/*
 * Builds a PopMapListItem from a stored PopMap and its optional details.
 */
@file:JvmName("PopMapListItemKt")

package io.belrenix.pop_app_android.v2.homeflow.home.model

import android.content.Context

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails

import kt.belrenix.common.helpers.PopmapUtils
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.modeladapters.downloadableForCoverage

/**
 * Title and location use the language id from the details, or the device language when the details
 * are null; a null rating becomes the Label_NA string, and the status comes from PopmapUtils,
 * which also gets the possibly null details.
 */
fun createListItem(
  context: Context,
  popMap: PopMap,
  popmapDetails: PopmapDetails?,
  isDownloading: Boolean,
  needUpdate: Boolean
) = PopMapListItem(
  popmapState = PopmapUtils.getPopmapDetailsStatus(context, popmapDetails),
  popMapName = popMap.getPopMapTitle(
    popmapDetails?.languageId
      ?: Utility.deviceLanguageId
  ),
  popMapLocation = popMap.getLocationName(
    popmapDetails?.languageId
      ?: Utility.deviceLanguageId
  ),
  isDownloading = isDownloading,
  needToUpdate = needUpdate,
  ratingScore = popMap.ratingScore?.toString() ?: context.getString(R.string.Label_NA),
  coverPicture = popMap.downloadableForCoverage(context)
)
