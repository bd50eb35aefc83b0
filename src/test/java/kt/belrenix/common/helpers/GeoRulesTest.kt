/*
 * Checks two geometry helpers on the plain JVM. MapUtils.distanceFromCrdToCrd gives the
 * great-circle distance in meters. CircularMeanCalculator.bearingIsValid accepts a heading within
 * 90° of a point's bearing, measured the short way around, including across north.
 */
package kt.belrenix.common.helpers

import kt.belrenix.appmodels.mapflow.model.Coords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeoRulesTest {

    @Test
    fun distanceIsHaversineInMeters() {
        // one degree of latitude on a 6371 km sphere is 111.195 km
        assertEquals(111_195f, MapUtils.distanceFromCrdToCrd(Coords(45.0, 7.0), Coords(46.0, 7.0)), 5f)
        // Identical points must give exactly zero, with no tolerance.
        assertEquals(0f, MapUtils.distanceFromCrdToCrd(Coords(45.0, 7.0), Coords(45.0, 7.0)), 0f)
    }

    @Test
    fun bearingMustLieWithin90DegreesOfThePointsBearingAcrossNorth() {
        // The gap from 10° to 350° is 20° across north, and from 200° to 150° it is 50°, so both
        // are accepted.
        assertTrue(CircularMeanCalculator().bearingIsValid(10.0, 350.0))
        assertTrue(CircularMeanCalculator().bearingIsValid(200.0, 150.0))
        // The gap from 10° to 180° is 170°. From 300° to 100° the short way is 160°, since 200° is
        // the long way. Both are refused.
        assertFalse(CircularMeanCalculator().bearingIsValid(10.0, 180.0))
        assertFalse(CircularMeanCalculator().bearingIsValid(300.0, 100.0))
    }
}
