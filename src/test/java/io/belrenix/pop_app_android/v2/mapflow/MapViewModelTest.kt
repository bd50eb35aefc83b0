/*
 * Tests MapViewModel on its own, with no view attached. The test seeds the view model's state
 * holders directly with two indoor levels, where only level 0 has pins and cards. Markers and
 * cards are lists per level, so index i of each outer list belongs to level i. Rx computation work
 * runs synchronously on the test thread. markerSelectionState is read only after the main looper
 * is idled, because its value arrives through a post.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.app.Application
import android.os.Looper
import io.belrenix.pop_app_android.TestGraph
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapCardsState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapLevelsState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapMarkersState
import io.belrenix.pop_app_android.v2.mapflow.viewstates.MapState
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.appmodels.mapflow.model.MapMarker
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapViewModelTest {
    /**
     * The trampoline handler is installed before vm is built, so it is already in place if the
     * view model takes the computation scheduler at construction.
     */
    private val g = TestGraph().also { RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() } }
    private val vm = g.mapViewModel()

    private fun level(title: String) = MapLevel(1, title, title, MapSdk.INDOOR, pointCount = 2, duration = "", images = listOf(),
        priceTag = "", distance = "", rating = "")

    /** Indoor pins: x across (lng), y down (lat), in image pixels. */
    private fun pin(id: Int, x: Double, y: Double) = MapMarker(id, type = MarkerEnum.POINT, coords = Coords(y, x), bitMap = null)

    private fun card(id: Int) = MapCard("uid", id, MarkerEnum.POINT, "p$id", "P$id", 0)

    init {
        vm.mapState.value = MapState("Museum", "Ground", MapSdk.INDOOR, 1, "Museum", "")
        vm.levelsState.value = MapLevelsState(listOf(level("Ground"), level("First")))
        // Level 0 holds pin 10 at x=100, y=400 and pin 11 at the mirrored spot x=400, y=100, while
        // level 1 has none. If x and y were swapped anywhere, a tap would land on the other pin.
        vm.markersState.value = MapMarkersState(listOf(listOf(pin(10, 100.0, 400.0), pin(11, 400.0, 100.0)), listOf()), clusters = listOf())
        // Card order matches marker order: card 10 sits at index 0 and card 11 at index 1. That is
        // where cardPosition 1 for marker 11 comes from.
        vm.cardsState.value = MapCardsState(listOf(listOf(card(10), card(11)), listOf()))
    }

    /**
     * Idling delivers the posted selection. The !! fails the test outright if nothing was
     * selected.
     */
    private fun selection() = vm.markerSelectionState.also { shadowOf(Looper.getMainLooper()).idle() }.value!!

    @Test
    fun aTapSelectsThePinUnderItAcrossAndDown() {
        // The tap at (105, 395) is about 7 px from pin 10 at (100, 400) and over 400 px from pin
        // 11. With the axes swapped it would be about 7 px from pin 11 instead.
        vm.selectMarker(105.0, 395.0)
        assertEquals(10, selection().markerId)
    }

    @Test
    fun aSelectedMarkerGivesItsCardTypeAndPlace() {
        vm.selectMarker(11)
        val state = selection()
        assertEquals(1, state.cardPosition)
        assertEquals(MarkerEnum.POINT, state.type)
        // The selection carries pin 11's stored Coords unchanged: lat 100 from its y and lng 400
        // from its x.
        assertEquals(Coords(100.0, 400.0), state.coords)
    }

    @Test
    fun theTitleFollowsTheLevel() {
        // Level index 1 is "First" in levelsState, and the map title's level part must follow it.
        vm.changeMapLevel(1)
        assertEquals("First", vm.mapState.value!!.levelTitle)
    }
}
