/*
 * Runs the tour map screen end to end. openTour logs in, then chooses, requests details for,
 * downloads and opens tour PM_000001 through HomeViewModel, and keeps the resulting MapActivity in
 * map. Helpers read the two nav hosts' destinations and the card pager's current title, and lay
 * the window out at a fixed size so view holders exist. They also switch to the outdoor level, tap
 * pins with synthetic touches, and reach the Mapbox map and the fragment that listens to it.
 * Assertions check both views and MapViewModel's LiveData states, and background work is stopped
 * after each test.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageView
import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.player.musicservice.MusicService
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.MediaSessionLink
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel
import io.belrenix.pop_app_android.v2.mapflow.customcards.MapCardPagerV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.annotation.Config
import android.widget.CompoundButton
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import io.belrenix.pop_app_android.v2.mapflow.levels.LevelsView

@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    /**
     * Stops the app's background work after each test, so work started in one test does not run on
     * into the next.
     */
    @After
    fun stopBackgroundWork() = AppStart.stopBackgroundWork()

    /**
     * Set by openTour, or directly in the j24 tests; every helper below reads it, so it must be
     * set first.
     */
    private lateinit var map: MapActivity

    /** Logs in, downloads the tour (light) through the home view model and opens it as home does. */
    private fun openTour(): MapActivity {
        val app = RuntimeEnvironment.getApplication()
        Prefs(app).isTermsPageAccepted = true
        // Robolectric binds no service by itself: hand the media browser the real music service
        val music = Robolectric.buildService(MusicService::class.java).create().get()
        // Binds the music service's component to the binder of the service created above, so the
        // app's bind call reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java),
            music.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val login = AppStart.launch()
        login.findViewById<TextView>(R.id.LA_UserNameField).text = "lumen"
        login.findViewById<TextView>(R.id.LA_PasswordField).text = "lumen-2024"
        login.findViewById<View>(R.id.LA_LoginButton).performClick()
        // The login's result is expected to be a FragmentActivity that holds HomeViewModel; the
        // cast below fails otherwise.
        val home = AppStart.settle(login, 5000)
        val vm = ViewModelProvider(home as androidx.fragment.app.FragmentActivity).get(HomeViewModel::class.java)
        // Each step settles before the next one, because each step works on the tour state the
        // step before it left.
        vm.choosePopMap("PM_000001")
        AppStart.settle(home, 1000)
        val tour = vm.getChosenPopMap()!!
        // Requests details for the tour's first package; packages must not be empty.
        vm.requestDetails(tour, tour.packages.first())
        AppStart.settle(home, 1500)
        // false starts the light download, which, as the video test shows, leaves the video on the
        // server.
        vm.startDownloadingChosenPopmap(false)
        AppStart.settle(home, 3000)
        vm.openPopMap("PM_000001")
        // After opening, the top activity must be the map screen, or the cast throws.
        map = AppStart.settle(home, 3000) as MapActivity
        return map
    }

    private fun settle(ms: Long = 1500) = AppStart.settle(map, ms)
    private fun <T : View> v(id: Int) = map.findViewById<T>(id)
    /**
     * Returns the NavController of the NavHostFragment with that id; the cast fails if that id
     * holds another fragment.
     */
    private fun host(id: Int) = (map.supportFragmentManager.findFragmentById(id) as NavHostFragment).navController
    private fun mapDestination() = host(R.id.PMA_map_nav_host_fragment).currentDestination?.id
    /**
     * The details host shows the details fragment only after a point's details are opened.
     */
    private fun detailsOpened() = host(R.id.PMA_map_nav_details_host_fragment).currentDestination?.id == R.id.detailsFragment
    private fun pager() = v<MapCardPagerV2>(R.id.PMA_DetailsCardView).findViewById<ViewPager2>(R.id.pagerView)
    private fun cardTitle(): String {
        // A ViewPager2's first child is its inner RecyclerView. The current card must be laid out,
        // or the holder is null and !! throws.
        val list = pager().getChildAt(0) as RecyclerView
        val holder = list.findViewHolderForAdapterPosition(pager().currentItem)!!
        return holder.itemView.findViewById<TextView>(R.id.card_point_title).text.toString()
    }
    /** Lays the screen out as a 720x1280 display would. */
    private fun layout() {
        val root = map.window.decorView
        // EXACTLY specs force the window to 720 × 1280 pixels, so children get real sizes and
        // positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        settle(300)
    }
    /** The levels button, then the outdoor level's row. */
    private fun toOutdoorLevel() {
        // The levels button opens the levels bottom sheet.
        map.findViewById<View>(R.id.pop_map_action_multi_button_route_view).performClick()
        settle(500)
        val rows = v<View>(R.id.PMA_BottomSheet_LevelsView).findViewById<RecyclerView>(R.id.list)
        // The list is measured and laid out by hand, so its first view holder exists for the click
        // below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 720, 800)
        // only levels that allow navigation are listed: the outdoor level is the first row
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Gives the outdoor map fragment 2500 ms to show.
        settle(2500)
    }
    /** The user taps the first pin's icon (40 dp at the pin view's top left), on the level image beneath it. */
    private fun tapFirstPin(): ViewGroup {
        layout()
        val pins = map.findViewById<ViewGroup>(R.id.annotationContainer)
        // The first level of the tour has three pins.
        assertEquals(3, pins.childCount)
        val pin = pins.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams
        val dp = map.resources.displayMetrics.density
        val image = map.findViewById<View>(R.id.imageContainer)
        // The pin's margins place it on the image, and 20 dp is the centre of its 40 dp icon. At
        // density 1 and margins (100, 200), the tap falls at (120, 220).
        val x = pin.leftMargin + 20 * dp
        val y = pin.topMargin + 20 * dp
        val t = SystemClock.uptimeMillis()
        // The down and up events share the down time t, so together they form one gesture.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // a finger put down, as a pan starts, selects nothing; lifting it there, before a long press, is the tap
        repeat(10) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20) }
        // -1 means that no marker is selected yet.
        assertEquals(-1, vm().markerSelectionState.value!!.markerId)
        image.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        settle()
        // Laid out again, since the selection changes the pins and shows the card.
        layout()
        return pins
    }
    private fun vm() = ViewModelProvider(map).get(MapViewModel::class.java)
    /** The outdoor level's map, once it shows. */
    private fun outdoorMap(): MapboxMap {
        var m: MapboxMap? = null
        // m is set only if the callback runs at once, which it does when the map is ready;
        // otherwise m stays null and !! throws.
        v<MapView>(R.id.mapView).getMapAsync { m = it }
        return m!!
    }
    /**
     * The first child fragment of the map's nav host is the fragment of the level being shown.
     */
    private fun outdoorFragment() = map.supportFragmentManager.findFragmentById(R.id.PMA_map_nav_host_fragment)!!.childFragmentManager.fragments[0]
    /** The user taps the outdoor map's marker of point [id]. */
    private fun tapOutdoorMarker(id: Int) =
        (outdoorFragment() as MapboxMap.OnMarkerClickListener).onMarkerClick(outdoorMap().markers.first { it.snippet == "$id" })

    @Test
    fun j17OpensTheTourMap() {
        openTour()
        settle(2500)
        // The tour opens on its indoor level.
        assertEquals(R.id.fragment_indoor, mapDestination())
        assertEquals("Welcome", v<TextView>(R.id.PMA_BottomSheet_PopmapTitle).text)
        assertEquals("Ground floor", v<TextView>(R.id.PMA_Title).text)
        assertTrue(v<View>(R.id.PMA_Title).isShown && v<View>(R.id.PMA_BottomBar).isShown)
        // The message box starts expanded, showing the tour's notice.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(v<View>(R.id.PMA_BottomSheet_MessageBox)).state)
        assertEquals("Notice", v<TextView>(R.id.PMA_MessageBox_title).text)
        assertEquals("The tower closes at 17:00.", v<TextView>(R.id.PMA_MessageBox_title_descr).text.toString().trim())
        assertEquals("Hours", v<TextView>(R.id.PMA_MessageBox_Apply_Button).text)
        v<View>(R.id.PMA_MessageBox_Apply_Button).performClick()
        // The message box's button opens a web screen whose link contains "info".
        assertTrue(shadowOf(map).nextStartedActivity.getStringExtra("ARG_STRING_LINK")!!.contains("info"))
    }

    @Test
    fun j19ListModeShowsGroupsAndARowOpensDetails() {
        openTour()
        map.findViewById<View>(R.id.pop_map_action_button_map_list_view).performClick()
        settle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(v<View>(R.id.PMA_BottomSheet_ListMode)).state)
        val list = map.findViewById<ExpandableListView>(R.id.expanded_list)
        val adapter = list.expandableListAdapter
        // List mode shows two groups; the test expands group 1 and clicks its second child.
        assertEquals(2, adapter.groupCount)
        list.expandGroup(1)
        settle(300)
        // A flat position counts group headers and expanded children. getView builds that row, so
        // performItemClick can be called on it.
        val row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1))
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        settle()
        assertTrue(detailsOpened())
        // The row opened the details of point 1004, passed as the "id" argument.
        assertEquals(1004, host(R.id.PMA_map_nav_details_host_fragment).currentBackStackEntry!!.arguments!!.getInt("id"))
    }

    /** Whether the icon, drawn, has pixels of [color]. */
    private fun draws(icon: ImageView, color: Int): Boolean {
        // Draws the icon into a 48 × 48 bitmap and checks for any pixel exactly equal to color.
        val b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        icon.drawable.apply { setBounds(0, 0, 48, 48) }.draw(Canvas(b))
        return (0 until 48).any { x -> (0 until 48).any { y -> b.getPixel(x, y) == color } }
    }

    @Test
    fun j20SwitchingLevelSwapsTheMapAndBackReturns() {
        openTour()
        // the levels button is off: its icon is grey
        assertTrue(draws(v(R.id.pop_map_action_multi_button_route), Color.parseColor("#aaaaaa")))
        toOutdoorLevel()
        assertEquals(R.id.fragment_outdoor_mapbox, mapDestination())
        // The outdoor level is at position 1 in the level list.
        assertEquals(1, vm().markersState.value!!.levelPosition)
        // The levels sheet hides once a level is chosen, and the indoor title is hidden with it.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(v<View>(R.id.PMA_BottomSheet_LevelsMode)).state)
        assertTrue(!v<View>(R.id.PMA_Title).isShown)
        // Back returns to the indoor level and its title.
        map.onBackPressed()
        settle()
        assertEquals(R.id.fragment_indoor, mapDestination())
        assertEquals("Ground floor", v<TextView>(R.id.PMA_Title).text)
    }

    @Test
    fun aNewLevelListHighlightsTheLevelAtItsPosition() {
        // Tests LevelsView by itself in a bare activity, outside the map screen.
        val levels = LevelsView(Robolectric.buildActivity(Activity::class.java).setup().get())
        fun level(id: Int, points: Int) = MapLevel(id, "L$id", "Level $id", MapSdk.INDOOR, pointCount = points,
            duration = "", images = listOf(), priceTag = "", distance = "", rating = "")
        // The first list chooses position 0; the second list, with new counts, chooses position 1.
        levels.setItems(listOf(level(1, 3), level(2, 4)), 0) {}
        // the search changed the point counts; the second level stays chosen
        levels.setItems(listOf(level(1, 2), level(2, 5)), 1) {}
        val rows = levels.findViewById<RecyclerView>(R.id.list)
        // Idles the main looper 50 times, so the list's asynchronous update has landed before
        // layout.
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 720, 800)
        val colors = (0..1).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.level_name).currentTextColor }
        // The chosen row's name is red and the other row's name is black.
        assertEquals(listOf(Color.BLACK, Color.RED), colors)
    }

    @Test
    fun j21j23TappingAPinShowsItsCardSwipingSelectsAndTheCardOpensDetails() {
        openTour()
        val pins = tapFirstPin()
        val image = v<View>(R.id.imageContainer)
        (0 until pins.childCount).map { pins.getChildAt(it) }.forEach {
            // Every pin must lie within the image's bounds; the message gives its rectangle and
            // the image's size.
            assertTrue("${it.left},${it.top}-${it.right},${it.bottom} on ${image.width}x${image.height}",
                it.left >= 0 && it.top >= 0 && it.right <= image.width && it.bottom <= image.height)
        }
        assertTrue(v<View>(R.id.PMA_DetailsCardView).isShown)
        assertEquals("Main hall", cardTitle())
        // The visible background view marks the tapped pin as selected.
        assertEquals(View.VISIBLE, pins.getChildAt(0).findViewById<View>(R.id.poi_background_view).visibility)
        // Swiping to card 1 selects point 1002 and highlights pin 1.
        pager().currentItem = 1
        settle()
        assertEquals(1002, vm().markerSelectionState.value!!.markerId)
        assertEquals(View.VISIBLE, pins.getChildAt(1).findViewById<View>(R.id.poi_background_view).visibility)
        // on the outdoor level, the marker whose card has the same index as the indoor one stays selected with its card
        toOutdoorLevel()
        // Point 1004 is an outdoor marker; its card title follows.
        tapOutdoorMarker(1004)
        settle(100)
        layout()
        assertEquals(1004, vm().markerSelectionState.value!!.markerId)
        assertEquals("Clock tower", cardTitle())
        (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        assertTrue(detailsOpened())
    }

    @Test
    fun j25NumberPadOpensThePointsDetails() {
        openTour()
        // The number pad button opens a dialog with a number field.
        map.findViewById<View>(R.id.pop_map_action_button_numpad_view).performClick()
        settle(300)
        val pad = ShadowDialog.getLatestDialog()
        // Entering 2 and confirming opens the details of point 1002.
        pad.findViewById<EditText>(R.id.custom_popup_numpad).setText("2")
        pad.findViewById<View>(R.id.custom_popup_positive_button).performClick()
        settle()
        assertTrue(detailsOpened())
        assertEquals(1002, host(R.id.PMA_map_nav_details_host_fragment).currentBackStackEntry!!.arguments!!.getInt("id"))
    }

    @Test
    fun j18SearchByName() {
        openTour()
        v<SearchView>(R.id.PMA_BottomSheet_ListSearch).setQuery("hall", false)
        settle(2000)
        // list[0] holds the first level's markers; among points, only 1001 matches "hall", and the
        // list mode's groups show only its title.
        assertEquals(listOf(1001), vm().markersState.value!!.list[0].filter { it.type == MarkerEnum.POINT }.map { it.id })
        assertEquals(listOf("Main hall"), vm().listModeState.value!!.groupsList.flatMap { it.childrenItems.map { i -> i.title } })
    }

    @Test
    fun j22OutdoorMapShowsMarkersAndRoutesItsButtonsWorkAndALongPressAddsAPoint() {
        openTour()
        toOutdoorLevel()
        val m = outdoorMap()
        settle()
        // auto play follows the outdoor level through the query that the level change runs
        assertEquals(vm().levelsState.value!!.list[1].levelId, vm().autoPlayState.value!!.levelId)
        // the tour's home and star points on the outdoor level reached from the indoor one
        assertTrue(m.markers.map { it.title }.containsAll(listOf(MarkerEnum.HOME_POINT.name, MarkerEnum.STAR_POINT.name)))
        // a search and its clearing keep the level
        v<SearchView>(R.id.PMA_BottomSheet_ListSearch).setQuery("square", false)
        // Searching for "square" on the outdoor level.
        settle(2000)
        // The level stays at position 1 during the search.
        assertEquals(1, vm().levelsState.value!!.levelPosition)
        // One route polyline stays on the map.
        assertEquals(1, m.polylines.size)
        v<SearchView>(R.id.PMA_BottomSheet_ListSearch).setQuery("", false)
        settle(2000)
        val ids = m.markers.map { it.snippet }
        // Once the search is cleared, markers 1003 and 1004 are back; the message lists the ids
        // found.
        assertTrue(ids.toString(), ids.containsAll(listOf("1003", "1004")))
        assertEquals(1, m.polylines.size)
        // the round buttons stay white under the branding's tint of the message box button
        val button = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
        // Draws the 3D button's background into a 40 × 40 bitmap and reads its centre pixel.
        v<View>(R.id.threeDButton).background.apply { setBounds(0, 0, 40, 40) }.draw(android.graphics.Canvas(button))
        assertEquals(android.graphics.Color.WHITE, button.getPixel(20, 20))
        v<View>(R.id.threeDButton).performClick()
        settle(1000)
        // The 3D button tilts the camera to 60 degrees, within 0.5.
        assertEquals(60.0, m.cameraPosition.tilt, 0.5)
        (outdoorFragment() as MapboxMap.OnMapLongClickListener).onMapLongClick(LatLng(45.7645, 4.835))
        settle(500)
        // The long press opened a popup that asks for the new point's name.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.custom_popup_user_poi_name_view).setText("Bench")
        popup.findViewById<View>(R.id.custom_popup_positive_button).performClick()
        settle()
        // Confirming the name adds a user point marker.
        assertTrue(m.markers.any { it.title == MarkerEnum.USER_POINT.name })
    }

    @Test
    fun j29NearAnAdvertSpotItsMessageShowsAndTakeMeThereRoutesToIt() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the map opens, so the screen can receive the location set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openTour()
        toOutdoorLevel()
        // A GPS fix is set for the current time at the given coordinates, which the test expects
        // near the advert spot.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 45.7636; longitude = 4.8341; time = System.currentTimeMillis() })
        settle()
        // The advert spot's view shows with its title.
        assertTrue(v<View>(R.id.PMA_AdvertSpotView).isShown)
        assertEquals("Museum café", v<TextView>(R.id.advert_title_view).text)
        v<View>(R.id.advert_take_me_there_button).performClick()
        settle(2000)
        // Take me there starts navigation to the advert spot, as shown by the navigation view
        // model's target name.
        assertEquals("Museum café", ViewModelProvider(map).get(GlobolNavigationViewModel::class.java).navigationInfo.value!!.pointName)
    }

    @Test
    @Config(shadows = [MediaSessionLink.Controller::class, MediaSessionLink.Controls::class])
    fun j24CardPlayButtonPlaysTheAudioAndThePlayerShowsProgressAndPauses() {
        // A 60 s duration leaves room for progress without reaching the track's end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        // Uses AppStart.openTour instead of the local openTour.
        map = AppStart.openTour() as MapActivity
        tapFirstPin()
        val play = (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<CompoundButton>(R.id.card_point_play_pause_button)
        val player = v<View>(R.id.PMA_Right_SwipeView)
        val toggle = player.findViewById<CompoundButton>(R.id.swipePLayerPlayPause)
        // small clock steps: the player's progress animation would run the clock on to the track's end
        fun until(done: () -> Boolean) = repeat(200) { if (!done()) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20) } }
        // The card's play button starts the audio, and the player's toggle turns on.
        play.performClick()
        until { toggle.isChecked }
        assertEquals("Main hall", player.findViewById<TextView>(R.id.swipePLayerTitle).text)
        assertTrue(play.isChecked)
        toggle.performClick()
        until { vm().playerState.value?.isPlaying == false }
        settle(500)
        // After the pause, both buttons are off and some progress was recorded.
        assertTrue(!play.isChecked && !toggle.isChecked && vm().playerState.value!!.progress > 0)
    }
    @Test
    fun j24AVideoPointsCardPlayButtonOpensTheFullscreenVideo() {
        // a copy of the stub data whose Old square (1003) has its video and no audio
        val data = AppStart.stubData { it.replace(Regex("""\{"pos": 1, "file": "files/square\.wav".*?"audio/wav"}"""), "") }
        // The changed data's location is passed as a system property, cleared in finally so later
        // tests get the default data.
        System.setProperty("stubs.data", data.toString())
        try { map = AppStart.openTour() as MapActivity } finally { System.clearProperty("stubs.data") }
        // the light download leaves the video on the server
        assertFalse(java.io.File(map.filesDir, "PM_000001").walk().any { it.name.startsWith("clip") })
        toOutdoorLevel()
        settle()
        // Point 1003 is on the outdoor level, so the test switches there before tapping it.
        tapOutdoorMarker(1003)
        settle()
        layout()
        assertEquals("Old square", cardTitle())
        (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager().currentItem)!!.itemView
            .findViewById<View>(R.id.card_point_play_pause_button).performClick()
        // The card's play button opens the fullscreen video for point 1003 with a clip path,
        // instead of playing audio.
        val video = shadowOf(map).nextStartedActivity
        assertEquals(kt.belrenix.common.activity.VideoFullscreenActivity::class.java.name, video.component!!.className)
        assertTrue(video.getStringExtra("ARG_VIDEO_PATH")!!.contains("clip"))
        assertEquals(1003, video.getIntExtra("ARG_POI_ID", 0))
    }
}
