/*
 * Computes distances between Coords pairs: great-circle meters for geographic points and a plain
 * Euclidean measure for indoor ones.
 */
package kt.belrenix.common.helpers

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kt.belrenix.appmodels.mapflow.model.Coords

object MapUtils{
    fun distanceFromCrdToCrd(fromCrd: Coords, toCrd: Coords): Float{
        // Haversine formula
        val R = 6.371E6 // In meters
        val dLat = Math.toRadians(fromCrd.lat - toCrd.lat)
        val dLon = Math.toRadians(fromCrd.lng - toCrd.lng)
        val lat1 = Math.toRadians(fromCrd.lat)
        val lat2 = Math.toRadians(toCrd.lat)
        // For two points one degree of latitude apart on one meridian, a is about 7.6e-5 and the
        // result is about 111195 m.
        val a = sin(dLat / 2).pow(2.0) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2.0)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return (R * c).toFloat()
    }

    /**
     * Treats lat and lng as flat axes of the same scale, so the result is in their own units. For
     * example, (0, 0) to (3, 4) gives 5.0.
     */
    fun distanceIndoor(fromCrd: Coords, toCrd: Coords): Double{
        return sqrt(
            (fromCrd.lat - toCrd.lat).pow(2) +
            1.0 * (fromCrd.lng - toCrd.lng).pow(2)
        )
    }
}
