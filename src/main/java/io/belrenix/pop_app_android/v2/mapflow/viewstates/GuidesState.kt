/*
 * Bundles guide map markers and guide cards into one immutable value.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapMarker

data class GuidesState(val guideMaprkers: List<MapMarker>, val guideCards: List<MapCard>)
