/*
 * Bundles product map markers and product cards into one immutable value.
 */
package io.belrenix.pop_app_android.v2.mapflow.marketplace

import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapMarker

data class MarketPlaceProductsState(val productMarkers: List<MapMarker>, val productCards: List<MapCard>)
