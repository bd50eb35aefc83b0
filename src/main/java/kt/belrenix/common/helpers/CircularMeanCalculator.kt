/*
 * Keeps a running circular mean of the last lookback bearings by averaging their sines and cosines
 * separately and taking atan2 of the two means. This lets bearings on both sides of north average
 * correctly: 350 and 10 degrees give 0, not 180. bearingIsValid feeds each GPS bearing into that
 * mean and accepts a reference bearing when the mean lies within about 90 degrees of it.
 */
package kt.belrenix.common.helpers

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class CircularMeanCalculator(lookback: Int = LOOKBACK) {

    companion object {
        const val LOOKBACK = 5
    }

    internal var lookback = lookback

    internal var average: Double = 0.0
    var sinPoints = ArrayList<Double>()
    var cosPoints = ArrayList<Double>()
    /**
     * @param bearing: Degrees or -1.0
     */
    fun addDataPoint(bearing: Double): Double {
        // A negative bearing adds nothing and returns the previous mean, which is 0.0 before any
        // point is added.
        if (bearing < 0.0) return average
        val gpsBearingRadians = Math.toRadians(bearing)
        sinPoints.add(sin(gpsBearingRadians))
        cosPoints.add(cos(gpsBearingRadians))
        if (sinPoints.size > lookback) {
            sinPoints.removeAt(0)
            cosPoints.removeAt(0)
        }
        val meanBearing = Math.toDegrees(atan2(sinPoints.average(), cosPoints.average()))
        if (meanBearing < 0) average = 360 + meanBearing
        else average = meanBearing
        return average
    }


    /**
     * @param pbBearing: Degrees or -1.0
     * @param gpsBearing: Degrees or -1.0
     */
    fun bearingIsValid(pbBearing: Double, gpsBearing: Double): Boolean {
        if (pbBearing < 0.0) return false
        val avg = addDataPoint(gpsBearing)
        if (pbBearing >= 1.0) {
            val pbLeftBound = pbBearing - 90.0
            val pbRightBound = pbBearing + 90.0
            // The window wraps past north here; for a bearing of 30 the mean must lie between 300
            // and 360 or between 1 and 120.
            if (pbLeftBound < 0) {
                if (!((360 - abs(pbLeftBound) <= avg && avg <= 360.0)) && !(1.0 <= avg && avg <= pbRightBound)) {
                    return false
                }
            } else if (pbRightBound > 360.0) {
                if (!(pbLeftBound <= avg && avg <= 360.0) && !(0.0 <= avg && avg < pbRightBound - 360.0)) {
                    return false
                }
            } else {
                if (!(pbLeftBound <= avg) || !(avg < pbRightBound)) {
                    return false
                }
            }
        }
        return true
    }
}
