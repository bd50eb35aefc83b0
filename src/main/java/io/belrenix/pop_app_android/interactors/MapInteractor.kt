/*
 * MapInteractor builds the map screen's list view, map layers, marketplace products and advert
 * lookups from a popmap stored on the device. getMap has to succeed first, because it stores the
 * PopmapDetails in a field. The content builders return an error Single when that field is still
 * null at call time. getBranding likewise replaces a default branding whose colours the builders
 * pass to marker and card adapters. Most work sits inside fromCallable, so repository reads happen
 * on subscription, on the caller's scheduler, and all adapters share one drawable cache. The log
 * methods send analytics events only while details are loaded.
 */
package io.belrenix.pop_app_android.interactors

import android.content.Context
import android.graphics.drawable.Drawable

import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.PopMapsRepository
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository
import io.belrenix.pop_app_android.repositories.StarpointsRepository
import io.belrenix.pop_app_android.repositories.UsersRepository
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.UserPoi
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Level
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.MessageBox
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Point
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.reactivex.Completable
import io.reactivex.Single

import java.io.IOException

import javax.inject.Inject

import kt.LogEventFirebaseTracker
import kt.belrenix.appmodels.mapflow.model.AdvertSpotItem
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.appmodels.mapflow.model.ListModeContent
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapMarker
import kt.belrenix.appmodels.mapflow.model.MapModeContent
import kt.belrenix.appmodels.mapflow.model.MapQuery
import kt.belrenix.common.helpers.AppColorUtils.getHomeMarkerColor
import kt.belrenix.common.helpers.AppColorUtils.getPrimaryColor
import kt.belrenix.common.helpers.AppColorUtils.getSecondaryColor
import kt.belrenix.common.helpers.LocationHelper
import kt.belrenix.common.helpers.MapUtils
import kt.belrenix.common.modeladapters.getSoundDownloadableDestinationPath
import kt.belrenix.common.modeladapters.toListModeItem
import kt.belrenix.common.modeladapters.toHeaderItem
import kt.belrenix.common.modeladapters.toMarker
import kt.belrenix.common.modeladapters.toMapCard
import kt.belrenix.common.modeladapters.toMapLevel
import kt.belrenix.common.modeladapters.toMapClusters
import kt.belrenix.common.modeladapters.toPopmapProductMarker
import kt.belrenix.common.modeladapters.toPopmapProductMapCard
import kt.belrenix.common.modeladapters.toLevelsBoundingBoxes
import kt.belrenix.common.modeladapters.coordToBoundingBox
import kt.belrenix.common.modeladapters.boundingBoxcontains
import kt.belrenix.common.repositories.DownloadRepository
import kt.belrenix.server.NetworkClient

/**
 * Every collaborator is constructor-injected; the class itself keeps the state it shares across
 * calls: the loaded details, the current branding and the drawable cache.
 */
class MapInteractor @Inject constructor(private val context: Context,
                                        private val accountRepository: AccountsRepository,
                                        private val popMapsRepository: PopMapsRepository,
                                        private val usersRepository: UsersRepository,
                                        private val starpointsRepository: StarpointsRepository,
                                        private val downloadRepository: DownloadRepository,
                                        private val popmapMarketPlaceRepository: PopmapMarketPlaceRepository,
                                        private val resources: AppResourceRepository,
                                        private val apiClient: NetworkClient,
                                        private val logEventTracker: LogEventFirebaseTracker) {

    /**
     * Null until getMap emits, and it is only ever assigned there; every builder and logger below
     * reads this single value, so loading another uid switches all of them at once.
     */
    private var popMapDetails: PopmapDetails? = null
    private var advertSpotDeactivationStartTime: Long = 0
    /**
     * Passed into the adapters so drawables created for one call are kept, by String key, for
     * later calls during this instance's lifetime.
     */
    private val drawablesCache = mutableMapOf<String, Drawable>()

    /**
     * Starting branding, used by every builder until getBranding succeeds; the same three hex
     * colours also serve as the per-call fallbacks.
     */
    private var branding: BrandingData = BrandingData.defaultBrandingData(
            "#5f9988", "#0cbbc4", "#58A3FF")

    /**
     * The field is overwritten only in doOnSuccess, so if the repository throws, the Single errors
     * and the previous branding stays in use.
     */
    fun getBranding(): Single<BrandingData> {
        return Single.fromCallable {
            accountRepository.getBranding("#5f9988", "#0cbbc4",
                    "#58A3FF")
        }
                .doOnSuccess { brandingData -> branding = brandingData }
    }

    /**
     * A null uid fails before the repository is touched; a missing local record is turned into an
     * IllegalStateException inside the callable, so nothing is cached in either case.
     */
    fun getMap(uId: String?): Single<PopmapDetails> {
        if (uId == null) return Single.error(IllegalStateException("uid details can't be NULL"))
        return Single.fromCallable {
            popMapsRepository.getLocalPopmapDetails(uId) ?: throw IllegalStateException("Details can't be null, uid=$uId")
        }.doOnSuccess { details -> popMapDetails = details }
    }

    /**
     * Reads the details again from the repository instead of the cached field. When there is no
     * box or it was already seen, the callable yields null, and RxJava 2 delivers that as an error
     * instead of a value, so callers see the error path.
     */
    fun getMessageBoxUnseen(uId: String?): Single<MessageBox> {
        if (uId == null) return Single.error(IllegalStateException("uid details can't be NULL"))
        return Single.fromCallable {
            val details = popMapsRepository.getLocalPopmapDetails(uId)
            val messageBox = details?.messageBox
            messageBox.takeUnless { popMapsRepository.isMessageBoxSeen(uId) }
        }
    }

    /**
     * The repository call's result is discarded; completion only means it returned without
     * throwing.
     */
    fun setMessageBoxSeen(uId: String?): Completable {
        if (uId == null) return Completable.error(IllegalStateException("uid details can't be NULL"))
        return Completable.fromCallable {
            popMapsRepository.setMessageBoxSeen(uId)
        }
    }

    /**
     * Builds two kinds of groups: one per level from that level's points, and "special" groups
     * made of home, starpoints and user POIs grouped by their groupName.
     */
    fun getListGroupItemModes(query: MapQuery): Single<ListModeContent> {
        if (popMapDetails == null) return Single.error(IllegalStateException("Popmap details can't be NULL"))
        return Single.fromCallable {
            // The regex matches any viewType containing "all" or "list", so "map" is excluded
            // while "all" passes; the title test ignores case, and an empty query text matches
            // every title.
            val levelGroup = (popMapDetails!!.levels ?: emptyList<Level>()).map { level ->
                val listUnit = (level.points
                        ?: emptyList<Point>()).filter { it.viewType.contains("all|list".toRegex()) && it.title.contains(query.queryText, true) }.map { it.toListModeItem(context, level.title, getPrimaryColor(branding, "#5f9988"), drawablesCache = drawablesCache) }
                // Levels whose points were all filtered out disappear in the filter that follows,
                // so no empty level group reaches the list.
                GroupItem(level.id, level.title, listUnit)
            }.filter { it.childrenItems.isNotEmpty() }.toMutableList()

            // holds home, starpoints and user poi; the list is sorted by title,
            // filtered by the query and grouped by group name
            val listItem = mutableListOf<ItemList>()

            // Home is added first, but the sort below may move it.
            popMapDetails?.home?.let { homeItem ->
                listItem.add(homeItem.toListModeItem(context, popMapDetails!!.uid, popMapDetails!!.languageId))
            }

            // Starpoints come from their repository by popmap id, not from the details object.
            val starpointItems = starpointsRepository.getStarpointsForPopMap(popMapDetails!!.id).map { starpoint ->
                starpoint.toListModeItem(context, popMapDetails!!.uid, popMapDetails!!.languageId, getSecondaryColor(branding, "#0cbbc4"),
                        drawablesCache)
            }
            listItem.addAll(starpointItems)

            // getUserPoi takes no popmap id, so every stored user POI is listed in whichever
            // popmap is loaded.
            val userPoiItems = usersRepository.getUserPoi().map { poi -> poi.toListModeItem(context, popMapDetails!!.uid, popMapDetails!!.languageId, getSecondaryColor(branding, "#0cbbc4"), drawablesCache) }
            listItem.addAll(userPoiItems)

            // sort items by title
            if (listItem.size > 1)
                // sortBy is stable, so items with equal titles keep the home, starpoint, POI order
                // they were added in.
                listItem.sortBy { item -> item.title }

            val filteredItems = listItem
                    .filter { it.title.contains(query.queryText, true) }.toMutableList()
            // distinctBy keeps the first item of each groupName in sorted order, and that item's
            // icon becomes the group icon; id -1 marks these groups. Example: sorted "Bar"(Food),
            // "Cafe"(Food), "Home"(Home) give a Food group with Bar and Cafe and Bar's icon, then
            // a Home group.
            val specialGroup = filteredItems
                    .distinctBy { it.groupName }.map {
                        GroupItem(
                                -1,
                                it.groupName,
                                filteredItems.filter { item -> item.groupName == it.groupName },
                                it.icon
                        )
                    }.toMutableList()

            // The flags are applied after all groups are built. Level groups need isPoints, and
            // special groups are dropped when isSpecialPoints is false or isIndoor is true.
            if (!query.isPoints) levelGroup.clear()
            if (!query.isSpecialPoints || query.isIndoor) specialGroup.clear()
            val header = popMapDetails?.header?.let { it.toHeaderItem(context, popMapDetails!!.uid) }

            // Level groups always precede special groups in the resulting list.
            ListModeContent(header, levelGroup + specialGroup)
        }
    }

    /**
     * Produces one (markers, cards) pair per level, in the order of the levels list, so index i of
     * markers and cards lines up with index i of layers.
     */
    fun getMapLayers(query: MapQuery): Single<MapModeContent> {
        if (popMapDetails == null) return Single.error(IllegalStateException("Popmap details can't be NULL "))
        return Single.fromCallable {
            val levels = popMapDetails!!.levels
            val home = popMapDetails!!.home
            // Fetched once and reused inside the loop, so the same starpoints and POIs are
            // attached to every level.
            val starpoints = starpointsRepository.getStarpointsForPopMap(popMapDetails!!.id)
            val poi = usersRepository.getUserPoi()

            val levelsMapContent = mutableListOf<Pair<List<MapMarker>, List<MapCard>>>()
            levels?.forEach { level ->
                val levelPoints = (level.points ?: emptyList()).filter {
                    // A point passes when its viewType contains "all" or "map" and the query is
                    // found, ignoring case, in its title, artist or number as text; for example,
                    // the query "12" matches num 112.
                    it.viewType.contains("all|map".toRegex()) && (it.title.contains(query.queryText, true)
                            || it.artist?.contains(query.queryText, true) == true
                            || it.num?.toString()?.contains(query.queryText, true) == true)
                }

                val levelPointMarkers = levelPoints.map {
                    it.toMarker(context, getPrimaryColor(branding, "#5f9988"), drawablesCache)
                }.toMutableList()
                val levelPointCards = levelPoints.map {
                    // The outdoor flag comes from the level type, matched ignoring case.
                    it.toMapCard(context, getPrimaryColor(branding, "#5f9988"), level.type.contains("outdoor", true))
                }.toMutableList()

                val specialPointMarkers = mutableListOf<MapMarker>()
                home?.let {
                    specialPointMarkers.add(
                            it.toMarker(context, getHomeMarkerColor(branding, "#58A3FF"), popMapDetails!!.languageId, drawablesCache))
                }
                starpoints.forEach {
                    specialPointMarkers.add(
                            it.toMarker(context, getSecondaryColor(branding, "#0cbbc4"), popMapDetails!!.languageId, drawablesCache))
                }
                poi.forEach {
                    specialPointMarkers.add(
                            it.toMarker(context, getSecondaryColor(branding, "#0cbbc4"), drawablesCache))
                }
                // Marker titles can be null, and the == true test drops those even when the query
                // is empty; cards below have a non-null title and are not dropped that way.
                val filteredSpecialPointMarkers = specialPointMarkers.filter { it.title?.contains(query.queryText, true) == true }.toMutableList()

                val specialPointCards = mutableListOf<MapCard>()
                home?.let {
                    specialPointCards.add(
                            it.toMapCard(context, getHomeMarkerColor(branding, "#58A3FF"), popMapDetails!!.uid, popMapDetails!!.languageId))
                }
                starpoints.forEach {
                    specialPointCards.add(
                            it.toMapCard(context, getSecondaryColor(branding, "#0cbbc4"), popMapDetails!!.uid, popMapDetails!!.languageId))
                }
                poi.forEach {
                    specialPointCards.add(
                            it.toMapCard(popMapDetails!!.uid, getSecondaryColor(branding, "#0cbbc4")))
                }
                val filteredSpecialPointCards = specialPointCards.filter { it.title.contains(query.queryText, true) }.toMutableList()

                // The same flag rules as the list view apply here, per level, after the lists are
                // built.
                if (!query.isPoints) {
                    levelPointMarkers.clear()
                    levelPointCards.clear()
                }
                if (!query.isSpecialPoints || query.isIndoor) {
                    filteredSpecialPointMarkers.clear()
                    filteredSpecialPointCards.clear()
                }
                // Link markers ignore the query and both flags, so they stay on every level.
                val leveLinks = (level.links
                        ?: emptyList()).map {
                    // A link's target level is looked up by id among all levels. If none is found,
                    // the marker is built with an empty title and description, not dropped.
                    val levelOut = (levels ?: emptyList()).find { level -> level.id == it.levelOut }
                    it.toMarker(context, getPrimaryColor(branding, "#5f9988"), levelOut?.title.orEmpty(), levelOut?.description.orEmpty(), drawablesCache)
                }
                // Marker order within a level is level points, then special points, then links;
                // cards have no link entries.
                levelsMapContent.add(
                        Pair(
                                levelPointMarkers + filteredSpecialPointMarkers + leveLinks,
                                levelPointCards + filteredSpecialPointCards
                        ))
            }

            // assemble the map content
            val uid = popMapDetails?.uid!!
            // Layers come from all levels, unfiltered, so the layer count equals the level count.
            val layers = (levels ?: emptyList()).map { it.toMapLevel(context, drawablesCache) }
            val markers = levelsMapContent.map { it.first }
            val cards = levelsMapContent.map { it.second }
            // If any level has clusters, every level is converted, including levels without
            // clusters; otherwise the list is empty and has no per-level entries.
            val clusters =
                    if ((levels ?: emptyList<Level>()).any { !it.clusters.isNullOrEmpty() }) (levels
                            ?: emptyList<Level>()).map {
                        it.toMapClusters(context, popMapDetails!!.uid, getPrimaryColor(branding, "#5f9988"), drawablesCache)
                    } else emptyList()

            MapModeContent(uid, layers, markers, clusters, cards)
        }
    }

    /**
     * Products carry a primary colour taken from a freshly built default branding, not from the
     * field set by getBranding.
     */
    fun getPopmapProducts(): Single<Pair<List<MapMarker>, List<MapCard>>> {
        if (popMapDetails == null) return Single.error(IllegalStateException("Popmap details can't be NULL "))
        return Single.fromCallable {
            popmapMarketPlaceRepository.getPopMapMarketPlaces(popMapDetails!!.id)
        }.map { markets ->

            val primaryColor = getPrimaryColor(BrandingData.defaultBrandingData(
                    "#5f9988", "#0cbbc4", "#58A3FF"), "#5f9988")

            // Marker order follows the marketplace list, and the cards below use that same order.
            val productMarkets = markets.map { it.toPopmapProductMarker(primaryColor) }

            // Inside this lambda the name markets is rebound to the flattened points of all
            // levels; it is rebuilt for each product.
            val products = markets.map { product ->
                val markets = popMapDetails!!.levels?.flatMap { it.points ?: emptyList() } ?: emptyList()
                // With duplicate point ids across levels, lastOrNull picks the one from the later
                // level. A card is built here only to read its imgPath, and an empty path is used
                // when no point matches.
                val imgPath = markets.lastOrNull { product.point_id == it.id }?.toMapCard(context, primaryColor, false)?.imgPath ?: ""
                product.toPopmapProductMapCard(primaryColor, imgPath)
            }

            Pair(productMarkets, products)
        }


    }

    /**
     * Runs synchronously on the caller's thread. With a null coordinate, lat and lng keep whatever
     * UserPoi starts with, and the POI is saved whether or not a popmap is loaded.
     */
    fun createUserPoi(coordinate: Coords?, name: String, description: String) {
        val poi = UserPoi()
        poi.name = name
        poi.description = description
        if (coordinate != null) {
            poi.lat = coordinate.lat
            poi.lng = coordinate.lng
        }
        usersRepository.saveUserPoi(poi)
    }

    /**
     * Emits false when no last location is available or no details are loaded; otherwise it tests
     * the user's position against one box built from all levels' boxes with coordToBoundingBox.
     */
    fun checkIfLocationInBbox(): Single<Boolean> {
        return Single.fromCallable {
            val locationItem = LocationHelper.lastLocation(context, 0L)
            if (locationItem == null)
                return@fromCallable false
            val userCoord = Coords(locationItem.latitude, locationItem.longitude)

            // checks against the bounding boxes of all levels
            val levelsBbox = popMapDetails?.toLevelsBoundingBoxes()
            val allBbox = levelsBbox?.flatten()
            val locationBbox = allBbox?.coordToBoundingBox(0.045f)
            // The if yields null when any of these is null, and the elvis below turns that into
            // false.
            val inPopmapBbox = if (allBbox != null && locationBbox != null && levelsBbox != null && popMapDetails != null) {
                locationBbox.boundingBoxcontains(userCoord)
            } else null
            inPopmapBbox ?: false
        }
    }

    /**
     * Only the single nearest advert spot is checked, and it must be strictly closer than its own
     * activationRadius. Example: spots at 30 (radius 25) and 40 (radius 50) fail, since 30 is not
     * below 25, even though the farther spot would qualify. Every failure is reported as an
     * IOException.
     */
    fun findAdvertSpotByCoords(coords: Coords): Single<AdvertSpotItem> {
        if (popMapDetails == null) return Single.error(IOException("Can't get advert, popmapdetails null"))

        return Single.fromCallable {
            val advertSpots = starpointsRepository.getAdvertSpots(popMapDetails!!.id)

            // An empty spot list gives null here, which ends in the "Can't find min advertspot"
            // error.
            val minAdvert = advertSpots.minByOrNull { spot -> MapUtils.distanceFromCrdToCrd(coords, Coords(spot.lat, spot.lng)) }
            minAdvert?.takeIf { spot -> MapUtils.distanceFromCrdToCrd(coords, Coords(spot.lat, spot.lng)) < spot.activationRadius }
                    ?.let { minSpot ->

                        val starPoint = starpointsRepository.getStarpoint(minSpot.starPointAdverts?.last()?.starPointId ?: -1)
                                ?: throw IOException("Can't find starpoint by advertspot starPointId")
                        // The starpoint comes from the last entry of the spot's starPointAdverts;
                        // with a null list the id -1 is looked up.
                        val card = starPoint.toMapCard(context, getSecondaryColor(branding, "#0cbbc4"),
                                popMapDetails!!.uid, popMapDetails!!.languageId)
                        return@fromCallable AdvertSpotItem(
                                minSpot.id,
                                Coords(minSpot.lat, minSpot.lng),
                                minSpot.getSoundDownloadableDestinationPath(context),
                                card
                        )
                    } ?: throw IOException("Can't find min advertspot")
        }
    }

    /**
     * The return@fromCallable inside forEach leaves the whole callable, which ends the search at
     * the first match.
     */
    fun getPointByNum(num: Int): Single<Point> {
        if (popMapDetails == null) return Single.error(IllegalStateException("Popmap details can't be NULL"))
        return Single.fromCallable {
            // Levels are searched in order, and the first point with this num wins. When no level
            // has it, the Single fails.
            popMapDetails!!.levels?.let { levels ->
                levels.forEach { level ->
                    level.points?.firstOrNull { it.num == num }?.let { return@fromCallable it }
                }
            }
            throw NoSuchElementException("No point number $num")
        }
    }

    /**
     * A no-op while no details are loaded. The device location may be null, in which case null
     * coordinates are sent, and the call runs synchronously on the caller's thread.
     */
    fun logPopmActionEvent(action: String) {
        popMapDetails?.also {
            val locationItem = LocationHelper.getMostRecentLocation(context)
            logEventTracker.logPopmActionEvent(
                    accountId = accountRepository.getCurrentAccountId(),
                    popmapId = it.id,
                    action = action,
                    appLang = resources.appLang,
                    installationId = resources.installationId,
                    gpsLat = locationItem?.latitude,
                    gpsLon = locationItem?.longitude
            )
        }
    }

    /**
     * No device location is read here; the POI coordinates are passed on exactly as the caller
     * gives them, nulls included.
     */
    fun logCalculateRoutePoiEvent(poiId: Int, poiType: String, poiLat: Double?, poiLon: Double?) {
        popMapDetails?.also {
            logEventTracker.logCalculateRoutePoiEvent(
                    accountId = accountRepository.getCurrentAccountId(),
                    popmapId = it.id,
                    poiId = poiId,
                    poiType = poiType,
                    poiLat = poiLat,
                    poiLon = poiLon,
                    appLang = resources.appLang,
                    installationId = resources.installationId
            )
        }
    }

    /**
     * Sends the same fields as the route event, through the tracker's navigation method.
     */
    fun logPopmNavEvent(poiId: Int, poiType: String, poiLat: Double?, poiLon: Double?) {
        popMapDetails?.also {
            logEventTracker.logPopmNavEvent(
                    accountId = accountRepository.getCurrentAccountId(),
                    popmapId = it.id,
                    poiId = poiId,
                    poiType = poiType,
                    poiLat = poiLat,
                    poiLon = poiLon,
                    appLang = resources.appLang,
                    installationId = resources.installationId
            )
        }
    }

    private val ADVERT_SPOT_DEACTIVATION_TIME: Long = 1000 * 10
}
