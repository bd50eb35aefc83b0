/*
 * Describes one level: id, names, originalAreaId, pointCount, pos and type are required, while
 * location, points, links, routes, both images and clusters are optional.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

/**
 * Clusters are keyed by Int, each key holding a ClusterPoint list, and allowNavigation is true
 * unless a caller sets it.
 */
data class Level(
    val id: Int,
    val location: LocationInfo? = null,
    val name: String,
    val title: String,
    val description: String? = null,
    val originalAreaId: Int,
    val points: List<Point>? = null,
    val links: List<Link>? = null,
    val pointCount: Int,
    val backgroundImage: Image? = null,
    val pos: Int,
    val routes: List<Route>? = null,
    val transportMap: Image? = null,
    val type: String,
    val clusters: Map<Int, List<ClusterPoint>>? = null,
    val allowNavigation: Boolean = true,
)
