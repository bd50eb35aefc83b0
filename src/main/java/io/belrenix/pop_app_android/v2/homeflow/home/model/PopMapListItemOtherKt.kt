/*
 * Builds a PopMapListItemOther whose name and location are in a language the caller picks.
 */
@file:JvmName("PopMapListItemOtherKt")

package io.belrenix.pop_app_android.v2.homeflow.home.model

import android.content.Context

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails

import kt.belrenix.common.helpers.PopmapUtils
import kt.belrenix.common.modeladapters.downloadableForCoverage

/**
 * Unlike createListItem, this uses the given langId for the title and location even when details
 * exist, and stores it in the item with the map's id; a null rating still shows Label_NA.
 */
fun createListItemOther(
  context: Context,
  popMap: PopMap,
  popmapDetails: PopmapDetails?,
  isDownloading: Boolean,
  needUpdate: Boolean,
  langId: Int
) = PopMapListItemOther(
  popmapId = popMap.id,
  langId = langId,
  popmapState = PopmapUtils.getPopmapDetailsStatus(context, popmapDetails),
  popMapName = popMap.getPopMapTitle(langId),
  popMapLocation = popMap.getLocationName(langId),
  isDownloading = isDownloading,
  needToUpdate = needUpdate,
  ratingScore = popMap.ratingScore?.toString() ?: context.getString(R.string.Label_NA),
  coverPicture = popMap.downloadableForCoverage(context)
)
