/*
 * Tests how AutoPlayLocationInteractor picks a point to play. It uses real detail storage, the
 * app's BeaconManager, an enabled shadow Bluetooth adapter, CircularMeanCalculator and a fresh
 * state repository. findClosestToLocation chooses by distance, radius and bearing.
 * startBeaconsObserving emits what the BeaconManager ranges. findClosestToBeacon then maps the
 * strongest beacon to the item carrying its uuid and minor.
 */
package kt.belrenix.autoplay

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.location.Location
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayItem
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayLocation
import kt.belrenix.appmodels.mapflow.autoplay.model.BeaconItem
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.common.helpers.CircularMeanCalculator
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Region
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoPlayLocationInteractorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val beaconManager = BeaconManager.getInstanceForApplication(context)
    private val interactor = AutoPlayLocationInteractor(
        context, PopMapDetailsStorage(context), beaconManager,
        BluetoothAdapter.getDefaultAdapter().also { shadowOf(it).setEnabled(true) },
        CircularMeanCalculator(), AutoPlayStateRepository()
    )

    /**
     * All items share longitude 7.0, so their distance from a position is set by latitude alone:
     * 0.0001° is about 11 m.
     */
    private fun item(id: Int, lat: Double, radius: Int, bearing: Double = 0.0, beacon: BeaconItem? = null) =
        AutoPlayItem(id, Coords(lat, 7.0), radius, bearing, "p$id", "", "", 0, "", beacon)

    /**
     * The visitor stands at the given latitude on longitude 7.0, heading along the given bearing.
     */
    private fun fix(lat: Double, bearing: Float) = AutoPlayLocation(Location("gps").apply {
        latitude = lat; longitude = 7.0; this.bearing = bearing
    }, true)

    @Test
    fun playsTheNearestPointWhoseRadiusHoldsTheVisitorAndWhoseBearingAgrees() {
        // 1 is 111 m away (radius 50), 2 is 22 m away, 3 is 11 m away but faces the other way
        val items = listOf(item(1, 45.001, 50), item(2, 45.0002, 30), item(3, 45.0001, 30, bearing = 180.0))
        // With only items 1 and 2, item 1 lies 111 m away, outside its 50 m radius. Item 2 lies 22
        // m away, inside 30 m, and its bearing of 0 is 10° from the visitor's, so item 2 wins.
        assertEquals(2, interactor.findClosestToLocation(fix(45.0, 10f), items.take(2)).blockingGet().id)
        // Adding item 3 makes the result an IOException instead of a fallback to item 2. Item 3 is
        // the nearest point within its radius, and its 180° bearing is 170° from the visitor's
        // 10°, beyond the 90° allowed.
        interactor.findClosestToLocation(fix(45.0, 10f), items).test().assertError(java.io.IOException::class.java)
    }

    @Test
    fun theStrongestBeaconIsMatchedByUuidAndMinor() {
        // The test subscribes before ranging, so the emission caused below is captured.
        val seen = interactor.startBeaconsObserving().test()
        fun beacon(minor: Int, rssi: Int) = Beacon.Builder().setId1("e902d367-b91c-4e5f-a88d-045e2bb86038")
            .setId2("1").setId3(minor.toString()).setRssi(rssi).build()
        beaconManager.rangingNotifiers.forEach {
            // Of RSSI -80, -60 and -90, the value -60 is the strongest because it is closest to
            // zero, so minor 7 is expected.
            it.didRangeBeaconsInRegion(listOf(beacon(5, -80), beacon(7, -60), beacon(9, -90)), Region("r", null, null, null))
        }
        // The last emitted value is used, so any earlier emissions do not matter.
        val strongest = seen.values().last()
        assertEquals("7", strongest.minor)
        // Both items carry the strongest beacon's uuid, so only the minor tells them apart. Minor
        // "7" matches item 7.
        val items = listOf(5, 7).map { item(it, 45.0, 10, beacon = BeaconItem(uuid = strongest.uuid, minor = it.toString())) }
        assertEquals(7, interactor.findClosestToBeacon(strongest, items).blockingGet().id)
    }
}
