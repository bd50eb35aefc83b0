/*
 * Drives the map screen by observing the map and navigation view models and redrawing views from
 * each state they publish. Map state picks the indoor or outdoor map fragment in one nav host.
 * Detail events drive a second nav host or open a web view. Bottom bar buttons, bottom sheets,
 * search text and popups send user actions back to the view models, and bottom sheet callbacks
 * report user drags so both sides stay in step. A local stack of level positions lets the back
 * button step through earlier levels. Closing list mode comes first, and only then does back stop
 * autoplay and leave.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavArgsLazy
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewManagerFactory
import com.jakewharton.rxbinding4.appcompat.queryTextChanges
import com.jakewharton.rxbinding4.view.clicks
import dagger.hilt.android.AndroidEntryPoint
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.detailsflow.DetailsEmptyFragmentDirections
import io.belrenix.pop_app_android.v2.mapflow.bottombar.BottomBar
import io.belrenix.pop_app_android.v2.mapflow.customcards.MapCardPagerV2
import io.belrenix.pop_app_android.v2.mapflow.levels.LevelsView
import io.belrenix.pop_app_android.v2.mapflow.viewstates.NavigationState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.autoplay.AutoPlayService
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.helpers.debounce
import kt.belrenix.common.helpers.distinctUntilChanged
import kt.belrenix.common.helpers.showKeyboard
import kt.belrenix.common.listmode.ListModeListView
import kt.belrenix.common.swipeableplayer.SwipeablePlayerView
import kt.belrenix.common.ui.AdvertSpotView
import kt.belrenix.common.ui.CustomPopupConfirm
import kt.belrenix.common.ui.CustomPopupNumPad

/**
 * Activity entry point for Hilt. The layout is passed to the base constructor, so views exist for
 * findViewById once super.onCreate returns.
 */
@AndroidEntryPoint
class MapActivity : Hilt_MapActivity(R.layout.activity_pop_map_v2) {

    /**
     * Holds the RxBinding subscriptions made in onCreate, the flag points clicks and the search
     * text stream. They are disposed in onDestroy so no callback reaches views after the activity
     * is gone.
     */
    private var rxBindingDisposable = CompositeDisposable()

    /**
     * Navigation arguments read lazily from the activity's bundle through
     * MapActivityNavArgsBundle. argUid is passed to initMap, to messageBoxShown and to the camera
     * intent.
     */
    private val args: MapActivityArgs by NavArgsLazy(MapActivityArgs::class, MapActivityNavArgsBundle(this))

    /**
     * Each popup is built on first use and reused after that. The branding observer sets their
     * colour and onDestroy dismisses them.
     */
    private val popupAutoPlayConfirm : CustomPopupConfirm by lazy { CustomPopupConfirm(this) }
    private val popupNumPud : CustomPopupNumPad by lazy { CustomPopupNumPad(this) }
    private val popupBluetooth : CustomPopupConfirm by lazy { CustomPopupConfirm(this) }
    private val joinTourPopupConfirm: CustomPopupConfirm by lazy { CustomPopupConfirm(this) }

    /**
     * Both view models are fetched from this activity's ViewModelProvider, so fragments and later
     * configurations that ask the same provider get the same instances. lazy delays lookup until
     * onCreate first touches them.
     */
    internal val mapViewModel: MapViewModel by lazy { ViewModelProvider(this).get(MapViewModel::class.java) }
    internal val glNavigationViewModel: GlobolNavigationViewModel by lazy { ViewModelProvider(this).get(GlobolNavigationViewModel::class.java) }

    /**
     * History of level positions, most recent last. levelsState appends a new position only when
     * it differs from the last one. onBackPressed pops it to return to the previous level, and
     * onDestroy clears it.
     */
    private var backstackLevels: MutableList<Int> = ArrayList()

    /**
     * Hands the base class the map view model as this screen's BaseViewModel.
     */
    override fun getViewModel(): BaseViewModel {
        return mapViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Host for the map fragments. It switches between the indoor and outdoor destinations.
        val navController = supportFragmentManager.findFragmentById(R.id.PMA_map_nav_host_fragment) as NavHostFragment

        // Host for the details flow. onBackPressed treats its empty destination as the sign that
        // no details page is open.
        val navDetailsController = supportFragmentManager.findFragmentById(R.id.PMA_map_nav_details_host_fragment) as NavHostFragment

        // State passes through the distinctUntilChanged helper. The level title is shown only for
        // indoor maps with a non-empty title.
        mapViewModel.mapState.distinctUntilChanged().observe(this, { state ->
            findViewById<TextView>(R.id.PMA_BottomSheet_PopmapTitle).text = state.mapTitle

            findViewById<TextView>(R.id.PMA_Title).also {
                it.text = state.levelTitle
                it.visibility = if (state.levelTitle.isNotEmpty() && state.mapSdk == MapSdk.INDOOR) View.VISIBLE else View.GONE
            }

            when (state.mapSdk) {
                MapSdk.INDOOR -> {
                    // Navigate only when a different fragment is current. A repeated INDOOR or
                    // OUTDOOR state therefore leaves the fragment already shown alone instead of
                    // navigating to it again.
                    if (navController.navController.currentDestination?.id != R.id.fragment_indoor) {
                        navController.navController.navigate(R.id.action_global_fragment_indoor)
                    }
                }
                MapSdk.OUTDOOR -> {
                    if (navController.navController.currentDestination?.id != R.id.fragment_outdoor_mapbox) {
                        navController.navController.navigate(R.id.action_global_fragment_outdoor_mapbox)
                    }
                }
            }
        })

        // Marketplace products open their link in a web view. Every other marker type opens the
        // details fragment in the details host, using an action defined from the empty details
        // destination.
        mapViewModel.openDetailsPageEvent.observe(this, { state ->
            when (state.type) {
                MarkerEnum.MARKETPLACE_PRODUCT -> IntentHelper.openWebView(this, state.link)
                else -> {
                    navDetailsController.navController.navigate(
                            DetailsEmptyFragmentDirections.actionFragmentDetailsEmptyToDetailsFragment(state.uid, state.id, state.type))
                }
            }
        })

        // Recolours every branded control with the primary colour. A default hex string is passed
        // in for getPrimaryColor to use.
        mapViewModel.brandingLiveData.observe(this, { brandingData ->
            val primaryColor = AppColorUtils.getPrimaryColor(brandingData, "#5f9988")

            with(this@MapActivity) {
                // mutate() gives each drawable its own state before tinting, so the tint does not
                // spread to other views sharing the same drawable resource. The ?. calls skip
                // views whose drawable or search icon is missing.
                this.findViewById<ImageView>(R.id.PMA_Action_button_back).drawable?.mutate()?.setTint(primaryColor)
                this.findViewById<ImageView>(R.id.PMA_Action_button_search).drawable?.mutate()?.setTint(primaryColor)
                this.findViewById<SearchView>(R.id.PMA_BottomSheet_ListSearch).findViewById<ImageView>(R.id.search_mag_icon)?.drawable?.mutate()?.setTint(primaryColor)
                this.findViewById<SearchView>(R.id.PMA_BottomSheet_ListSearch).findViewById<ImageView>(R.id.search_close_btn)?.drawable?.mutate()?.setTint(primaryColor)
                this.findViewById<BottomBar>(R.id.PMA_BottomBar).setColors(primaryColor)
                this.findViewById<AppCompatImageView>(R.id.PMA_MessageBox_Image).drawable?.mutate()?.setTint(primaryColor)
                this.findViewById<AppCompatButton>(R.id.PMA_MessageBox_Apply_Button).background.setTint(primaryColor)
                this.findViewById<LevelsView>(R.id.PMA_BottomSheet_LevelsView).setColor(primaryColor)
                this.findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).setColors(primaryColor)

                this.findViewById<ImageView>(R.id.PMA_BottomSheet_ListHeaderPlayButton).drawable?.mutate()?.setTint(primaryColor)

                this.popupAutoPlayConfirm.setPrimaryColor(primaryColor)
                this.popupNumPud.setPrimaryColor(primaryColor)
                this.joinTourPopupConfirm.setPrimaryColor(primaryColor)
                this.popupBluetooth.setPrimaryColor(primaryColor)

            }
        })

        // The header card shows only when headerItem is present and its showHeader is true.
        // Otherwise it is hidden on both the null path and the false path.
        mapViewModel.listModeState.observe(this, { state ->

            state.headerItem?.also { headerItem ->
                if (headerItem.showHeader) {
                    findViewById<CardView>(R.id.PMA_BottomSheet_ListHeaderContainer).visibility = View.VISIBLE
                    Glide.with(this)
                            .load(state.headerItem?.imgPath)
                            .centerCrop()
                            .into(findViewById<ImageView>(R.id.PMA_BottomSheet_ListHeaderImageView))
                    // The play button appears only when hasAudio is exactly true. A null value
                    // hides it like false does.
                    findViewById<ImageView>(R.id.PMA_BottomSheet_ListHeaderPlayButton).visibility =
                            if(state.headerItem?.hasAudio == true ) View.VISIBLE else View.GONE

                    findViewById<TextView>(R.id.PMA_BottomSheet_ListHeaderNameView).text = state.headerItem?.title

                    // The click rereads state.headerItem and opens its details only if it is still
                    // non-null.
                    findViewById<CardView>(R.id.PMA_BottomSheet_ListHeaderContainer).setOnClickListener {
                        state.headerItem?.let { mapViewModel.openDetails(it) }
                    }
                } else {
                    findViewById<CardView>(R.id.PMA_BottomSheet_ListHeaderContainer).visibility = View.GONE
                }
            } ?: run {
                findViewById<CardView>(R.id.PMA_BottomSheet_ListHeaderContainer).visibility = View.GONE
            }


            // The list data and the child click handler are set again on every state.
            findViewById<ListModeListView>(R.id.PMA_BottomSheet_ListModeListView).let {
                it.setData(state.groupsList)
                it.setChildItemClick(MapActivityOnCreate4OpenDetails(this))
            }

            // expandLevelId is a one-shot request. It is cleared on the state object after
            // expanding, so if LiveData delivers the same object again, for example to a recreated
            // activity, the level is not expanded a second time.
            state.expandLevelId?.also {
                findViewById<ListModeListView>(R.id.PMA_BottomSheet_ListModeListView).expand(it)
                state.expandLevelId = null
            }

        })

        // Rebuilds the levels picker with the selected position and a change-level handler.
        mapViewModel.levelsState.observe(this, { state ->
            findViewById<LevelsView>(R.id.PMA_BottomSheet_LevelsView).setItems(state.list, state.levelPosition, MapActivityOnCreate5ChangeLevel(this))

            val lastLevel = backstackLevels.lastOrNull()
            // Example: history [0] and state level 2 gives [0, 2]. A second state at level 2 adds
            // nothing. After back pops to [0] and a state at level 0 arrives, the last entry
            // already matches, so nothing is added.
            if (lastLevel == null || lastLevel != state.levelPosition) backstackLevels.add(state.levelPosition)
        })

        // Shows the card list for the current level position. The pager listeners are set again
        // each time.
        mapViewModel.cardsState.observe(this, { state ->

            findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).let {
                // Falls back to an empty list when the state, its list or the entry for
                // levelPosition is null.
                it.setItems(state?.list?.get(state.levelPosition) ?: listOf())
                it.setOnPageSelectedListener(MapActivityOnCreate6SelectByCard(this))
                it.setNavigateClickedListener(MapActivityOnCreate6Navigate(this))
                it.setOnClickItemListener(MapActivityOnCreate6ClickCard(this))
                it.setOnPlayClickedListener(MapActivityOnCreate6Toggle(this))
            }
        })

        mapViewModel.forceCardRefreshState.observe(this) {
            findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).refreshCard(it)
        }

        // The marker type decides which card pager is shown and the other one is hidden. A
        // cardPosition of -1 means no card, so the chosen pager is hidden too. Example: a PRODUCT
        // marker at position 3 shows page 3 of the product pager and hides the details pager.
        mapViewModel.markerSelectionState.observe(this, { state ->

            when (state.type) {
                MarkerEnum.MARKETPLACE_PRODUCT, MarkerEnum.PRODUCT -> {
                    findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).visibility = View.GONE
                    findViewById<MapCardPagerV2>(R.id.PMA_ProductCardView).let {
                        it.showCurrentPage(state.cardPosition)
                        it.visibility = if (state.cardPosition == -1) View.GONE else View.VISIBLE
                    }
                }
                MarkerEnum.STAR_POINT,
                MarkerEnum.HOME_POINT,
                MarkerEnum.POINT,
                MarkerEnum.USER_POINT -> {
                    findViewById<MapCardPagerV2>(R.id.PMA_ProductCardView).visibility = View.GONE
                    findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).let {
                        it.showCurrentPage(state.cardPosition)
                        it.visibility = if (state.cardPosition == -1) View.GONE else View.VISIBLE
                    }
                }
                else -> {
                    findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).visibility = View.GONE
                    findViewById<MapCardPagerV2>(R.id.PMA_ProductCardView).visibility = View.GONE
                }

            }

        })

        // Fills the product pager and sets its page selection and item click handlers.
        mapViewModel.productsMapState.observe(this, { state ->
            findViewById<MapCardPagerV2>(R.id.PMA_ProductCardView).let {
                it.setItems(state.productCards)
                it.setOnPageSelectedListener(MapActivityOnCreate9SelectProduct(this))
                it.setOnClickItemListener(MapActivityOnCreate9OpenDetails(this))
            }
        })

        // Passes through the debounce helper with 2000 and skips null states. It expands the
        // message box sheet and fills its texts and button, then reports the box as shown for this
        // argUid.
        mapViewModel.messageBoxState.debounce(2000).observe(this, { state ->
            state ?: return@observe

            BottomSheetBehavior.from<NestedScrollView>(findViewById<NestedScrollView>(R.id.PMA_BottomSheet_MessageBox)).state = BottomSheetBehavior.STATE_EXPANDED

            findViewById<TextView>(R.id.PMA_MessageBox_title).text = state.title
            findViewById<TextView>(R.id.PMA_MessageBox_title_descr).text = state.description
            findViewById<AppCompatButton>(R.id.PMA_MessageBox_Apply_Button).text = state.buttonLabel
            // The button opens the state's link in a web view. It is hidden when buttonVisible is
            // false.
            findViewById<AppCompatButton>(R.id.PMA_MessageBox_Apply_Button).setOnClickListener { IntentHelper.openWebView(this, state.buttonLink) }
            findViewById<AppCompatButton>(R.id.PMA_MessageBox_Apply_Button).visibility = if (state.buttonVisible) View.VISIBLE else View.GONE

            mapViewModel.messageBoxShown(args.argUid)
        })

        // navigation
        glNavigationViewModel.navigationState.observe(this, { state ->
            mapViewModel.navigationChanged(state)
            findViewById<BottomBar>(R.id.PMA_BottomBar).visibility = if(state == NavigationState.NONE) View.VISIBLE else View.GONE
            findViewById<Toolbar>(R.id.PMA_Toolbar).visibility = if(state == NavigationState.NONE) View.VISIBLE else View.GONE
            findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).visibility = View.GONE
            findViewById<MapCardPagerV2>(R.id.PMA_ProductCardView).visibility = View.GONE
        })

        // hidden until the first bottom bar state arrives
        findViewById<BottomBar>(R.id.PMA_BottomBar).visibility = View.GONE
        // Null states are ignored. The bar becomes visible on the first state and each button
        // reflects its own flags. The camera button is always set with false, false.
        mapViewModel.bottomBarNavStateUpdated.observe(this, { state ->
            state ?: return@observe

            findViewById<BottomBar>(R.id.PMA_BottomBar).visibility = View.VISIBLE
            findViewById<BottomBar>(R.id.PMA_BottomBar).activateFlagPointsButton(state.isFlagPoints, state.showFlagPoints)
            findViewById<BottomBar>(R.id.PMA_BottomBar).activateAutoPlayButton(state.enableAutoplay, state.hasAutoplay)
            findViewById<BottomBar>(R.id.PMA_BottomBar).activateRoutesButton(state.isLevels, state.showLevels, state.iconSetting)
            findViewById<BottomBar>(R.id.PMA_BottomBar).activateMapListButton(state.isListMode)
            findViewById<BottomBar>(R.id.PMA_BottomBar).activateNumPadButton(state.isNumPad, state.showNumPad)
            findViewById<BottomBar>(R.id.PMA_BottomBar).activateCameraButton(false, false)

            // Each bottom sheet is expanded or hidden to match the flags. Setting these states
            // fires the sheet callbacks registered below, which report the same value back to the
            // view model.
            BottomSheetBehavior.from<ConstraintLayout>(findViewById(R.id.PMA_BottomSheet_LevelsMode)).state =
                    if (state.isLevels) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
            BottomSheetBehavior.from<LinearLayout>(findViewById(R.id.PMA_BottomSheet_ListMode)).state =
                    if (state.isListMode) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        })


        // Each player state goes to the swipeable player and to the details card with the matching
        // id, so both show the same playing and preparing flags. The click and play/pause
        // listeners are added again on every state.
        mapViewModel.playerState.observe(this, { state ->
            findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).addClickListener(MapActivityOnCreate13SelectMarker(this, state))
            findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).addPlayPauseListener(MapActivityOnCreate13PlayPause(this))
            findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).updatePlayer(state)

            findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).updatePlayState(state.id, state.isPlaying, state.isPreparing)




        })

        // Does the same for streams, using the stream play/pause handler.
        mapViewModel.streamState.observe(this, { state ->
            findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).addClickListener(MapActivityOnCreate14SelectMarker(this, state))
            findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).addPlayPauseListener(MapActivityOnCreate14PlayPauseStream(this))
            findViewById<SwipeablePlayerView>(R.id.PMA_Right_SwipeView).updatePlayer(state)
            findViewById<MapCardPagerV2>(R.id.PMA_DetailsCardView).updatePlayState(state.id, state.isPlaying, state.isPreparing)

        })

        // binding events

        // flag points
        rxBindingDisposable.add(findViewById<BottomBar>(R.id.PMA_BottomBar).findViewById<FrameLayout>(R.id.pop_map_action_button_flag_points_view)
                .clicks()
                .throttleLast(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mapViewModel.changeFlagPointsState()
                })

        // autoplay
        findViewById<BottomBar>(R.id.PMA_BottomBar).setOnAutoplayListener {
            mapViewModel.changeAutoplayState()
        }

        // listmode
        findViewById<BottomBar>(R.id.PMA_BottomBar).setOnMapListListener {
            mapViewModel.openMapList()
        }
        findViewById<ImageButton>(R.id.PMA_BottomSheet_ListModeClose).setOnClickListener {
            mapViewModel.closeMapList()
        }

        // levels
        findViewById<BottomBar>(R.id.PMA_BottomBar).setOnMultiRouteListener {
            mapViewModel.changeLevelsListState()
        }
        findViewById<ImageButton>(R.id.PMA_BottomSheet_ListLevelsClose).setOnClickListener {
            mapViewModel.changeLevelsListState()
        }

        // camera
        findViewById<BottomBar>(R.id.PMA_BottomBar).setOnCameraListener {
            mapViewModel.logCameraEvent()
            IntentHelper.openCamera(this, args.argUid)
        }

        // numpad
        findViewById<BottomBar>(R.id.PMA_BottomBar).setOnPadListener {
            // The numpad state is set to open before the popup is shown. Either answer sets it back
            // to closed and clears the pad (the popup closes itself); confirm first picks the number.
            mapViewModel.changeNumPadState(true)

            popupNumPud.setTitle("Type point number")
            popupNumPud.setPositiveButtonText(popupNumPud.resources.getString(R.string.BtnTitle_Yes))
            popupNumPud.setNegativeButtonText(popupNumPud.resources.getString(R.string.BtnTitle_No))
            // Yes passes the popup to MapActivityOnCreate22SelectByNum and No to
            // MapActivityOnCreate22ClearNumPad.
            popupNumPud.setConfirmListener(MapActivityOnCreate22SelectByNum(this, popupNumPud))
            popupNumPud.setNotConfirmListener(MapActivityOnCreate22ClearNumPad(this, popupNumPud))
            popupNumPud.show()
        }

        // search
        findViewById<ImageView>(R.id.PMA_Action_button_search).setOnClickListener {
            mapViewModel.changeMapListState(true)
            findViewById<SearchView>(R.id.PMA_BottomSheet_ListSearch).let {
                it.showKeyboard()
            }
        }

        // queryTextChanges also emits the current query when subscribed. Text is mapped through
        // MapActivityOnCreate24Trim, and a term reaches changeSearchState only after 1000 ms with
        // no further change. Errors go to MapActivityOnCreate26LogError.
        rxBindingDisposable.add(
                findViewById<SearchView>(R.id.PMA_BottomSheet_ListSearch).let {
                    it
                            .queryTextChanges()
                            .map(MapActivityOnCreate24Trim)
                            .debounce(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ searchTerm ->
                                mapViewModel.changeSearchState(searchTerm)
                            }, MapActivityOnCreate26LogError)
                }
        )

        // back button
        findViewById<ImageView>(R.id.PMA_Action_button_back).setOnClickListener {
            // The toolbar back icon goes through the same logic as the system back press.
            onBackPressed()
        }

        // Reports user drags of the list sheet to the view model. Only the expanded and hidden
        // states count; settling, dragging and collapsed states are only logged.
        BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.PMA_BottomSheet_ListMode)).addBottomSheetCallback(object:
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        mapViewModel.changeMapListState(true)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        mapViewModel.changeMapListState(false)
                    }
                    else -> Log.i("bottom sheet", "ignore other state")
                }
            }
        })

        // Does the same for the levels sheet, using the boolean form of changeLevelsListState.
        BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.PMA_BottomSheet_LevelsMode)).addBottomSheetCallback(object:
                BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        mapViewModel.changeLevelsListState(true)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        mapViewModel.changeLevelsListState(false)
                    }
                    else -> Log.i("bottom sheet", "ignore other state")
                }
            }
        })

        // The service runs only when autoplay is wanted and confirmed; any other state stops it.
        // Bluetooth observation starts on every autoplay state. When autoplay is wanted but
        // unconfirmed, a one-button popup asks for confirmation, and in every other case that
        // popup is dismissed.
        mapViewModel.autoPlayState.observe(this, { state ->

            if (state.shouldEnableAutoPlay && state.hasConfirmation) {
                AutoPlayService.startAutoPlay(
                        this@MapActivity,
                        state.uid,
                        state.levelId
                )
            } else {
                AutoPlayService.stopAutoPlay(this@MapActivity)
            }

            mapViewModel.startBluetoothObserve()

            if (!state.hasConfirmation && state.shouldEnableAutoPlay) {
                popupAutoPlayConfirm.setTitle(getString(R.string.AlertTitle_AutoPlayAudio))
                popupAutoPlayConfirm.setMessage(getString(R.string.AlertDesc_AutoPlayAudio))
                popupAutoPlayConfirm.setNegativeVisibility(View.GONE)
                popupAutoPlayConfirm.setPositiveButtonText(getString(R.string.BtnTitle_OK))
                popupAutoPlayConfirm.setConfirmListener(MapActivityOnCreate31AutoPlay(this))
                popupAutoPlayConfirm.show()
            } else {
                popupAutoPlayConfirm.dismiss()
            }

        })

        // Each Bluetooth popup event rechecks whether the popup should show.
        mapViewModel.autoPlayPopupBluetoothState.observe(this, MapActivityObserverWrapper {
            checkShowPopupBluetooth()
        })

        // The advert view is visible only when showDialog is set. Sound, colours, texts and button
        // handlers are set only when an advert item is also present.
        mapViewModel.advertSpotState.observe(this, { state ->
            findViewById<AdvertSpotView>(R.id.PMA_AdvertSpotView).visibility =
                    if (state.showDialog) View.VISIBLE else View.GONE

            if (state.showDialog && state.advertSpotItem != null) {

                val advertSpotItem = state.advertSpotItem

                //play sound
                val notification: Uri = Uri.fromFile(File(advertSpotItem.ringtone))
                // The advert sound (when its file opens) is started when the spot is shown. Every one of the three
                // button actions stops it, and also dismisses the spot.
                val r = RingtoneManager.getRingtone(this, notification)
                r?.play()

                findViewById<AdvertSpotView>(R.id.PMA_AdvertSpotView)
                        .setPrimaryColor(advertSpotItem.starpointCard.color)
                findViewById<AdvertSpotView>(R.id.PMA_AdvertSpotView)
                        .setTitle(advertSpotItem.starpointCard.title)
                // The description is set to an empty string. Only the title and colour come from
                // the card.
                findViewById<AdvertSpotView>(R.id.PMA_AdvertSpotView)
                        .setDescription("")
                // The buttons dismiss the spot, start navigation to the card and then dismiss, or
                // open its details and then dismiss.
                findViewById<AdvertSpotView>(R.id.PMA_AdvertSpotView).setButtonClickListeners(
                        { mapViewModel.dismissAdvertSpotState(); r?.stop() },
                        {
                            glNavigationViewModel.calculateNavigation(advertSpotItem.starpointCard)
                            mapViewModel.dismissAdvertSpotState()
                            r?.stop()
                        },
                        {
                            mapViewModel.openDetails(advertSpotItem.starpointCard)
                            mapViewModel.dismissAdvertSpotState()
                            r?.stop()
                        }
                )

            }
        })


        // Runs only for true. The review flow starts only if the request task succeeds with a
        // non-null ReviewInfo. A failed request leaves the screen unchanged.
        mapViewModel.openRequestReview.observe(this) {
            if (it) {
                val manager = ReviewManagerFactory.create(this)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        val reviewInfo = task.result
                        manager.launchReviewFlow(this, reviewInfo!!)
                    }
                }
            }
        }

        // Observers are all registered before loading starts, so the first states reach them. The
        // idling counter is raised before initMap, which receives MapActivityOnCreate35Decrement
        // as its second argument.
        mapViewModel.initBranding()
        CountingIdlingResourceSingleton.increment()
        mapViewModel.initMap(args.argUid, MapActivityOnCreate35Decrement)
        glNavigationViewModel.initMap(args.argUid)

    }

    /**
     * Reads the current autoplay state directly. It shows the popup only when autoplay is wanted,
     * Bluetooth is required, Bluetooth is off and the popup is not already showing, so repeated
     * events do not stack popups. OK opens the Bluetooth settings.
     */
    private fun checkShowPopupBluetooth() {
        val autoPlayState = mapViewModel.autoPlayState.value
        if(autoPlayState != null && autoPlayState.shouldEnableAutoPlay && autoPlayState.requireBluetooth) {
            if (!Utility.isBluetoothEnabled() && !popupBluetooth.isShown()) {
                popupBluetooth.setTitle(getString(R.string.AlertTitle_AutoPlayAudio))
                popupBluetooth.setMessage(getString(R.string.AlertDesc_AutoPlayAudio))
                popupBluetooth.setNegativeVisibility(View.GONE)
                popupBluetooth.setPositiveButtonText(getString(R.string.BtnTitle_OK))
                popupBluetooth.setConfirmListener {
                    IntentHelper.openBluetoothSettings(this@MapActivity)
                }
                popupBluetooth.show()
            }
        }
    }

    /**
     * Disposes the Rx subscriptions before the views go away, closes all four popups and clears
     * the level history, then lets the base class finish teardown.
     */
    override fun onDestroy() {
        rxBindingDisposable.dispose()
        popupAutoPlayConfirm.dismiss()
        popupNumPud.dismiss()
        joinTourPopupConfirm.dismiss()
        popupBluetooth.dismiss()
        backstackLevels.clear()
        super.onDestroy()
    }


    /**
     * When a details page is open, back is left to the default handling, which acts on the details
     * host. On the empty details destination, back first closes list mode, then steps to the
     * previous level, and only then stops autoplay and leaves.
     */
    override fun onBackPressed() {
        val navDetailsController = supportFragmentManager.findFragmentById(R.id.PMA_map_nav_details_host_fragment) as NavHostFragment

        if (navDetailsController.navController.currentDestination?.id == R.id.fragment_details_empty) {

            val value = mapViewModel.bottomBarNavStateUpdated.value
            // Uses the last bottom bar state. A null value counts as not being in list mode.
            if (value != null && value.isListMode) {
                mapViewModel.changeMapListState(false)
                return
            }

            // Example: history [0, 2, 5] drops 5 and switches to level 2. At [0] the stack is left
            // as it is and the activity exits.
            if (backstackLevels.size > 1) {
                backstackLevels.removeAt(backstackLevels.size - 1)
                mapViewModel.changeMapLevel(backstackLevels[backstackLevels.size - 1])
                return
            }

            // The autoplay service is stopped only on this leaving path, not when back just closes
            // list mode or changes level.
            AutoPlayService.stopService(this)
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result code 341 (a saved camera point) reloads all map data. The return from the
        // Bluetooth request (request code 400) closes the autoplay confirmation popup.
        when {
            resultCode == 341 -> {
                mapViewModel.reUpdateEverything()
            }
            requestCode == 400 -> {
                popupAutoPlayConfirm.dismiss()
            }
            else -> {
            }
        }
    }

}
