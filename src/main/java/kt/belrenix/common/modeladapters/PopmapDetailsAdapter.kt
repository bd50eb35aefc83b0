/*
 * Converts server responses for a map package into stored detail models, and turns those stored
 * models into the markers, cards, list rows, details items and levels that the map screens draw.
 * The server-to-storage mappers pass one uid down into nested headers, points, stops, images,
 * audios, videos and icons. The view mappers later rebuild local media paths as filesDir, then
 * that uid, then the file name, so the uid chosen at conversion decides where media are looked up.
 * Drawable and bitmap helpers share a caller-owned MutableMap that caches drawables by resource id
 * or by file path, so passing one map across many calls decodes each drawable once. The
 * bounding-box helpers all produce a [top-left, bottom-right] pair, which is the shape
 * boundingBoxcontains reads.
 */
package kt.belrenix.common.modeladapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import io.belrenix.pop_app_android.storage.database.model.Home
import io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.database.model.UserPoi
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Audio
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Beacon
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.ClusterPoint
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.ClusterPointIcon
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Contents
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Country
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.GeoCoords
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Header
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Icon
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Image
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Level
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Link
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.LocationInfo
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.MessageBox
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Point
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopMapTotalSize
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Route
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Stop
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Text
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Video
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.Walk
import java.io.File
import java.util.Random
import kt.belrenix.appmodels.mapflow.autoplay.model.AutoPlayItem
import kt.belrenix.appmodels.mapflow.autoplay.model.BeaconItem
import kt.belrenix.appmodels.mapflow.model.AudioItem
import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.DetailsItem
import kt.belrenix.appmodels.mapflow.model.DetailsStepItem
import kt.belrenix.appmodels.mapflow.model.DetailsStopTimeItem
import kt.belrenix.appmodels.mapflow.model.Guide
import kt.belrenix.appmodels.mapflow.model.HeaderItem
import kt.belrenix.appmodels.mapflow.model.IconItem
import kt.belrenix.appmodels.mapflow.model.ImageItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.appmodels.mapflow.model.MapCard
import kt.belrenix.appmodels.mapflow.model.MapLevel
import kt.belrenix.appmodels.mapflow.model.MapMarker
import kt.belrenix.appmodels.mapflow.model.MapRoute
import kt.belrenix.appmodels.mapflow.model.MapSdk
import kt.belrenix.appmodels.mapflow.model.MapWalkItem
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.appmodels.mapflow.model.VideoItem
import kt.belrenix.appmodels.model.ProductDetailsItem
import kt.belrenix.appmodels.model.ProductListItem
import kt.belrenix.common.R
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.FileUtils
import kt.belrenix.common.helpers.Utility
import kt.belrenix.server.model.response.detailsResponse.model.MessageBoxServer
import kt.belrenix.server.model.response.guidesInfoResponse.model.GuideServer
import kt.belrenix.server.model.response.tourStopSeatsResponse.model.StopTimeServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.AudioServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.ClusterPointIconServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.ClusterPointServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.ContentsServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.CountryServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.HeaderServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.IconServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.ImageServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.LevelServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.LinkServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.LocationServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.PointServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.PopMapDetailsServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.PopMapTotalSizeServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.RouteServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.VideoServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.WalkServer

/**
 * Keys every nested header, level, point, link and walk stop under the response's own uid. Null
 * levels or walks become empty lists, and a missing icon_setting becomes outdoor. An absent
 * header, size block or message box stays null.
 */
fun PopMapDetailsServer.toPopmapDetailsDbModel(): PopmapDetails {
    return PopmapDetails(
        id = id,
        iconSetting = icon_setting ?: "outdoor",
        header = header?.let { toHeaderDbModel(it, uid) },
        levels = levels?.let { toLevelDbModels(it, uid) } ?: listOf(),
        walks = walks?.let { toWalkDbModels(it, uid) } ?: listOf(),
        popMapTotalSize = pop_map_total_size?.let { toPopMapTotalSizeDbModel(it) },
        languageId = language_id,
        mapPackageCode = map_package_code,
        name = name,
        popMapView = pop_map_view,
        publicName = public_name,
        type = type,
        slideShowTemplate = slideshow_template,
        uid = uid,
        mapStyleUrl = map_style_url,
        messageBox = message_box?.let { toMessageBoxModel(it) }
    )
}

/**
 * Builds the same nested structure as toPopmapDetailsDbModel, but keys every nested model and the
 * result itself by otherUid. Media of this copy therefore resolve under filesDir/otherUid rather
 * than under the server's uid.
 */
fun PopMapDetailsServer.toPopmapDetailsDbModelOther(otherUid: String, version: String): PopmapDetails {
    val popMapDetails = PopmapDetails(
        id = id,
        iconSetting = icon_setting ?: "outdoor",
        header = header?.let { toHeaderDbModel(it, otherUid) },
        levels = levels?.let { toLevelDbModels(it, otherUid) } ?: run { listOf() },
        walks = walks?.let { toWalkDbModels(it, otherUid) } ?: listOf(),
        popMapTotalSize = pop_map_total_size?.let { toPopMapTotalSizeDbModel(it) },
        languageId = language_id,
        mapPackageCode = map_package_code,
        name = name,
        popMapView = pop_map_view,
        publicName = public_name,
        type = type,
        slideShowTemplate = slideshow_template,
        uid = otherUid,
        mapStyleUrl = map_style_url,
    )
    // version is set on the built object after construction; the server-uid variant above does not
    // touch it.
    popMapDetails.version = version
    return popMapDetails
}

/**
 * Flattens the button object into two plain fields; button is read without a null check, so its
 * declared type makes it required.
 */
private fun toMessageBoxModel(serverModel: MessageBoxServer): MessageBox {
    return MessageBox(
        title = serverModel.title,
        description = serverModel.description,
        buttonLabel = serverModel.button.label,
        buttonLink = serverModel.button.link
    )
}

/**
 * Each missing part counts as 0, and a null block gives all zeros; for example, audio 1200 with
 * image and map absent yields audio 1200, image 0, map 0.
 */
private fun toPopMapTotalSizeDbModel(serverModel: PopMapTotalSizeServer?): PopMapTotalSize {
    return PopMapTotalSize(
        audio = serverModel?.audio ?: 0L,
        image = serverModel?.image ?: 0L,
        map = serverModel?.map ?: 0L
    )
}

/**
 * show_header defaults to true when the server omits it, so a header is shown unless it is
 * explicitly turned off. Header audio and image are keyed by the package uid passed in.
 */
private fun toHeaderDbModel(serverModel: HeaderServer, uid: String): Header {
    return Header(
        audio = serverModel.audio?.let { toAudioDbModel(it, uid) },
        image = serverModel.image?.let { toImageDbModel(it, uid) },
        title = serverModel.title,
        description = serverModel.description,
        uid = uid,
        show_header = serverModel.show_header ?: true
    )
}

/**
 * Arguments are positional, so this order (uid, id, pos, file, file_size) must stay in step with
 * the Image constructor's parameter order.
 */
private fun toImageDbModel(serverModel: ImageServer, uid: String): Image {
    return Image(
        uid,
        serverModel.id,
        serverModel.pos,
        serverModel.file,
        serverModel.file_size
    )
}

/**
 * Positional like toImageDbModel; the uid stored here later names the folder in which
 * getPointDrawable looks for the downloaded icon file.
 */
private fun toIconDbModel(serverModel: IconServer, uid: String): Icon {
    return Icon(
        uid,
        serverModel.brandable,
        serverModel.file,
        serverModel.file_size,
        serverModel.id,
        serverModel.name,
        serverModel.type
    )
}

/**
 * pos is narrowed with toInt and a missing pos becomes 0. Such an audio sorts ahead of any
 * positive pos when details and auto-play order audios by pos.
 */
private fun toAudioDbModel(serverModel: AudioServer, uid: String): Audio {
    return Audio(
        uid,
        serverModel.file,
        serverModel.file_size,
        serverModel.pos?.toInt() ?: 0,
        serverModel.name,
        serverModel.title
    )
}

/**
 * Positional like toAudioDbModel, keeping the server id and passing remote_url in the slot after
 * pos; a missing pos becomes 0.
 */
private fun toVideoDbModel(serverModel: VideoServer, uid: String): Video {
    return Video(
        uid,
        serverModel.id,
        serverModel.pos?.toInt() ?: 0,
        serverModel.remote_url,
        serverModel.file_size,
        serverModel.name,
        serverModel.title
    )
}

/**
 * Maps levels in server order. Points, links, the background image and the transport map inherit
 * the package uid, while routes, location and clusters carry none.
 */
private fun toLevelDbModels(serverModel: List<LevelServer>, uid: String): List<Level> {
    // Absent points, links and routes become empty lists, poi_count defaults to 0 and
    // allow_navigation to true. Absent location, background, transport map and clustering stay
    // null.
    return serverModel.map {
        Level(
            id = it.id,
            location = it.location?.let { loc -> toLocationDbModel(loc) },
            name = it.name,
            title = it.title,
            description = it.description,
            originalAreaId = it.original_area_id,
            points = it.points?.let { points -> toPointsDbModels(points, uid) } ?: listOf(),
            links = it.links?.let { links -> toLinksDbModels(links, uid) } ?: listOf(),
            pointCount = it.poi_count ?: 0,
            backgroundImage = it.background_image?.let { bgImage -> toImageDbModel(bgImage, uid) },
            pos = it.pos,
            routes = it.routes?.let { routes -> toRoutesDbModel(routes) } ?: listOf(),
            transportMap = it.transport_map?.let { transportMap -> toImageDbModel(transportMap, uid) },
            type = it.type,
            clusters = it.clustering?.let { cp -> toClustersDbModels(cp) },
            allowNavigation = it.allow_navigation ?: true
        )
    }
}

/**
 * Copies the box edges unchanged; toLocationsBoundingBoxes later pairs them as (maxLat, minLng)
 * and (minLat, maxLng).
 */
private fun toLocationDbModel(serverModel: LocationServer): LocationInfo {
    return LocationInfo(
        bboxMaxLat = serverModel.bbox_max_lat,
        bboxMaxLng = serverModel.bbox_max_lng,
        bboxMinLat = serverModel.bbox_min_lat,
        bboxMinLng = serverModel.bbox_min_lng,
        country = serverModel.country?.let { toCountryDbModel(it) },
        id = serverModel.id,
        lat = serverModel.lat,
        lng = serverModel.lng,
        mapPackageCode = serverModel.map_package_code,
        mapSdk = serverModel.map_sdk,
        name = serverModel.name,
        title = serverModel.title,
        type = serverModel.type
    )
}

private fun toCountryDbModel(serverModel: CountryServer): Country {
    return Country(
        code = serverModel.code,
        id = serverModel.id,
        name = serverModel.name
    )
}

/**
 * Keeps the server's route order, converting each route independently.
 */
private fun toRoutesDbModel(serverModel: List<RouteServer>): List<Route> {
    return serverModel.map {
        toRouteDbModel(it)
    }
}

/**
 * Route name and title fall back to unknown. geo_coords entries are read as [lng, lat, optional
 * alt], so [12.5, 41.9, 30.0] becomes lat 41.9, lng 12.5, alt 30.0, and [12.5, 41.9] leaves alt
 * null; each entry needs at least two numbers.
 */
private fun toRouteDbModel(serverModel: RouteServer): Route {
    return Route(
        type = serverModel.type,
        color = serverModel.color,
        duration = serverModel.duration,
        geoCoords = serverModel.geo_coords?.map { GeoCoords(lat = it[1], lng = it[0], alt = it.getOrNull(2)) } ?: listOf(),
        id = serverModel.id,
        name = serverModel.name ?: "unknown",
        pos = serverModel.pos,
        routeType = serverModel.route_type,
        title = serverModel.title ?: "unknown"
    )
}

private fun toPointsDbModels(serverModel: List<PointServer>, uid: String): List<Point> {
    return serverModel.map { toPointDbModel(it, uid) }
}

private fun toLinksDbModels(serverModel: List<LinkServer>, uid: String): List<Link> {
    return serverModel.map { toLinksDbModel(it, uid) }
}

/**
 * Server cluster keys are numeric strings parsed with toInt, so "14" becomes 14, and a key that is
 * not a decimal integer throws NumberFormatException. A null map is passed through as null rather
 * than as an empty map.
 */
private fun toClustersDbModels(serverModel: Map<String, List<ClusterPointServer>>?): Map<Int, List<ClusterPoint>>? {
    if (serverModel == null) {
        return null
    }
    // HashMap keeps no key order, so the result does not preserve the order in which the server
    // sent the groups; toMapClusters iterates it as it is.
    val clusters = hashMapOf<Int, List<ClusterPoint>>()
    serverModel.forEach {
        // Keys that parse to the same number, such as "7" and "07", collapse into one entry, and
        // the one iterated last wins.
        clusters[it.key.toInt()] = toClusterPointDbModel(it.value)
    }
    return clusters
}

/**
 * Keeps each cluster point's count, position and cc as sent. An absent icon stays null, and
 * getClusterPointDrawable then falls back to the default marker.
 */
private fun toClusterPointDbModel(serverModel: List<ClusterPointServer>): List<ClusterPoint> {
    return serverModel.map {
        ClusterPoint(
            count = it.count,
            lat = it.lat,
            lng = it.lng,
            icon = it.icon?.let { icon -> toClusterPointIconDbModel(icon) },
            cc = it.cc
        )
    }
}

/**
 * Named copy of the icon fields. Unlike Icon it holds no uid, so the folder for its file must be
 * supplied when drawing it.
 */
private fun toClusterPointIconDbModel(serverModel: ClusterPointIconServer): ClusterPointIcon {
    return ClusterPointIcon(
        id = serverModel.id,
        file = serverModel.file,
        name = serverModel.name,
        type = serverModel.type,
        brandable = serverModel.brandable,
        file_size = serverModel.file_size
    )
}

/**
 * show_num and view_type default to all, and slideshow_seconds to an empty list. With show_num
 * all, the point's number shows in lists, in details and on markers.
 */
private fun toPointDbModel(serverModel: PointServer, uid: String): Point {
    return Point(
        uid = uid,
        bearing = serverModel.bearing,
        contents = serverModel.contents?.let { toContentsDbModel(it, uid) },
        icon = serverModel.icon?.let { toIconDbModel(it, uid) },
        list_icon = serverModel.list_icon?.let { toIconDbModel(it, uid) },
        id = serverModel.id,
        title = serverModel.title,
        name = serverModel.name,
        num = serverModel.num,
        showNum = serverModel.show_num ?: "all",
        originalPointId = serverModel.original_point_id,
        pos = serverModel.pos,
        radius = serverModel.radius,
        type = serverModel.type,
        coords = run {
            // Geographic lat/lng wins whenever both are present; a point with only one of the pair
            // falls through to the x/y check.
            val lng = serverModel.lng
            val lat = serverModel.lat
            if (lng != null && lat != null) {
                return@run GeoCoords(lat = lat, lng = lng)
            }
            // Indoor points are placed by x/y instead of lat/lng
            val x = serverModel.x
            val y = serverModel.y
            if (x != null && y != null) {
                // x is stored in lat and y in lng, so indoor positions travel in the same
                // GeoCoords fields as outdoor ones and are told apart only by the level type.
                return@run GeoCoords(lat = x, lng = y)
            }
            // With neither pair complete, coords is null. This keeps the point out of bounding
            // boxes and auto-play items and turns navEnabled off in its details and card.
            return@run null
        },
        beacon = serverModel.beacon?.let { Beacon(it.rssi, it.uuid, it.minor, it.type) },
        artist = serverModel.artist,
        room = serverModel.room,
        date = serverModel.date,
        poiType = serverModel.poi_type,
        viewType = serverModel.view_type ?: "all",
        slideShowSeconds = serverModel.slideshow_seconds ?: listOf()
    )
}

/**
 * id falls back to level_out when the server sends none, and icon is required. coords exist only
 * when both x and y are present; otherwise the link marker gets null coords.
 */
private fun toLinksDbModel(serverModel: LinkServer, uid: String): Link {
    return Link(
        id = serverModel.id ?: serverModel.level_out,
        icon = toIconDbModel(serverModel.icon, uid),
        coords = serverModel.x?.let { x ->
            serverModel.y?.let { y ->
                GeoCoords(
                    x,
                    y
                )
            }
        },
        levelOut = serverModel.level_out,
        popupColor = serverModel.popup_color,
        viewToOpen = serverModel.view_to_open
    )
}

/**
 * All four lists are read without null checks, so the server must send them, possibly empty. Texts
 * carry no uid because they reference no file.
 */
private fun toContentsDbModel(serverModel: ContentsServer, uid: String): Contents {
    return Contents(
        audios = serverModel.audios.map { toAudioDbModel(it, uid) },
        images = serverModel.images.map { toImageDbModel(it, uid) },
        texts = serverModel.texts.map {
            // Positional in the order descr, name, pos, title, type, which must match the Text
            // constructor.
            Text(
                it.descr,
                it.name,
                it.pos,
                it.title,
                it.type
            )
        },
        videos = serverModel.videos.map { toVideoDbModel(it, uid) }
    )
}

/**
 * Walk geo_coords use the same [lng, lat, optional alt] layout as routes. A missing name becomes
 * unknown, and missing coords or stops become empty lists.
 */
private fun toWalkDbModels(serverModel: List<WalkServer>, uid: String): List<Walk> {
    return serverModel.map {
        Walk(
            id = it.id,
            name = it.name ?: "unknown",
            geoCoords = it.geo_coords?.map {
                GeoCoords(
                    lat = it[1],
                    lng = it[0],
                    alt = it.getOrNull(2)
                )
            } ?: listOf(),
            color = it.color,
            popMapId = it.pop_map_id,
            stops = it.stops?.map {
                // Each stop is keyed by the package uid, so its image resolves under filesDir/uid.
                // Missing start times become an empty list, pos becomes 0, name becomes empty, and
                // title and description become unknown.
                Stop(
                    uid = uid,
                    id = it.id,
                    startTime = it.start_time ?: listOf(),
                    pos = it.pos ?: 0,
                    name = it.name ?: "",
                    title = it.title ?: "unknown",
                    description = it.description ?: "unknown",
                    image = it.image,
                    coords = it.coords?.let { coords ->
                        GeoCoords(
                            coords.lat,
                            coords.lng
                        )
                    },
                    address = it.address
                )
            } ?: listOf(),
            totalTravelTime = it.total_travel_time,
            expirationDate = it.expiration_date,
            seatsLimit = it.seats_limit,
            upsell = it.upsell
        )
    }
}

/**
 * Decides indoor or outdoor from the level's own type first and consults elseCase only when the
 * type names neither. For example, type indoor_map gives INDOOR, type 2d with elseCase indoor
 * gives INDOOR, and type 2d with elseCase maptiler, mapbox, anything else or null gives OUTDOOR.
 */
fun Level.toMapSdk(elseCase: String? = null): MapSdk {
    return when {
        // Indoor is tested first, so a type naming both words, such as indoor_outdoor, resolves to
        // INDOOR; both tests ignore case.
        type.contains("indoor", true) -> MapSdk.INDOOR
        type.contains("outdoor", true) -> MapSdk.OUTDOOR
        else -> when ((elseCase ?: "").lowercase()) {
            // elseCase is lowercased before matching, so INDOOR, Indoor and indoor all match; a
            // null elseCase becomes an empty string and lands in OUTDOOR.
            MapSdk.INDOOR.name.lowercase() -> MapSdk.INDOOR
            // Every elseCase except indoor ends in OUTDOOR; the named cases yield the same value
            // as the final else branch.
            MapSdk.OUTDOOR.name.lowercase(), "maptiler" -> MapSdk.OUTDOOR
            "mapbox" -> MapSdk.OUTDOOR
            else -> MapSdk.OUTDOOR
        }
    }
}

/**
 * Only the first level in the list decides, and null or empty levels give null. The package-level
 * mapSdk is consulted only when that level's type names neither indoor nor outdoor.
 */
fun PopmapDetails.toFirstAvailableLevelMapSdk(): MapSdk? {
    return levels?.firstOrNull()?.toMapSdk(elseCase = mapSdk)
}

/**
 * Returns one [top-left, bottom-right] box per level that has a location and is not indoor, built
 * from the location's bbox fields.
 */
fun PopmapDetails.toLocationsBoundingBoxes(): List<List<Coords>> {
    val list = levels?.filter {
        // toMapSdk is called without elseCase here, so only a type containing indoor excludes a
        // level; any other type counts as outdoor.
        it.location != null && it.toMapSdk() != MapSdk.INDOOR
    }?.map {
        // Corners follow coordToBoundingBox's order, (maxLat, minLng) then (minLat, maxLng); the
        // !! calls are covered by the location filter above.
        listOf(
            Coords(
                it.location!!.bboxMaxLat,
                it.location!!.bboxMinLng
            ), Coords(
                it.location!!.bboxMinLat,
                it.location!!.bboxMaxLng
            )
        )
    }?.distinct()
    // distinct drops boxes equal to an earlier one, so two levels sharing one location yield a
    // single box; null levels give an empty list.
    return list ?: listOf()
}

/**
 * Returns one box per level, in level order and without filtering. A level without located points
 * yields the inverted pair (-90, 180), (90, -180) that coordToBoundingBox returns for empty input.
 */
fun PopmapDetails.toLevelsBoundingBoxes(): List<List<Coords>> {
    val list = levels?.map {
        (it.points ?: listOf()).toBoundingBox()
    }
    return list ?: listOf()
}

//region ListMode item

fun Home.toListModeItem(context: Context, uid: String, langId: Int): ItemList {
    // Home rows use a fixed group label from resources and no icon; name and title both come from
    // getNameByLangId with the given langId.
    return ItemList(
        uid = uid,
        id = id,
        type = MarkerEnum.HOME_POINT,
        name = getNameByLangId(langId),
        title = getNameByLangId(langId),
        groupName = context.getString(R.string.Label_PopMapList_HomePoint),
        icon = null
    )
}


/**
 * Builds a list row whose icon comes from the point's list icon if present, otherwise from its map
 * icon; with neither, the row's icon is null.
 */
fun Point.toListModeItem(
    context: Context,
    groupName: String,
    i: Int,
    showIcon: Boolean = true,
    drawablesCache: MutableMap<String, Drawable>,
): ItemList {
    // The number is drawn only for showNum all or nomap. Points set to nomap therefore show
    // numbers in the list but not on map markers, where toMarker accepts all alone.
    val bitmap = list_icon?.toItemListBitmap(context, i, poiType, if(listOf("all", "nomap").contains(showNum)) num else null, drawablesCache) ?: icon?.toItemListBitmap(context, i, poiType, if(listOf("all", "nomap").contains(showNum)) num else null, drawablesCache)
    return ItemList(
        uid = uid,
        id = id,
        type = MarkerEnum.POINT,
        name = name,
        title = title,
        groupName = groupName,
        icon = bitmap,
        showIcon = showIcon,
    )
}

/**
 * Caches resource drawables in the shared map under the resource id as text, the same map that
 * createDrawableFromPath fills with file-path keys.
 */
private fun getDrawableByResId(
    context: Context,
    resId: Int,
    draws: MutableMap<String, Drawable>
): Drawable {
    // A hit returns the very instance stored earlier, so every caller using the same map shares
    // one Drawable object per resource.
    val drawable = draws[resId.toString()]
    if (drawable == null) {
        // The !! turns a null from ContextCompat.getDrawable into a NullPointerException, so resId
        // must name an existing drawable.
        val draw = ContextCompat.getDrawable(
            context,
            resId
        )!!
        // Stored before returning, so the next lookup with this map is a hit.
        draws[resId.toString()] = draw
        return draw
    }
    return drawable
}

/**
 * Picks a list-row bitmap: a bundled drawable for a known poiType, otherwise the point's own icon
 * file drawn as a pin with colour i and, when given, its number.
 */
fun Icon.toItemListBitmap(
    context: Context,
    i: Int,
    poiType: String?,
    num: Int?,
    drawablesCache: MutableMap<String, Drawable>
): Bitmap {
    // Matching is exact and case-sensitive. monument reuses the museum drawable,
    // historical_building has its own list drawable, and any other value, null included, yields no
    // type icon.
    val poiTypeIcon = when (poiType) {
        "bridge" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_bridge_list,
            drawablesCache
        )

        "church" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_church_list,
            drawablesCache
        )

        "mosque" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_mosque_list,
            drawablesCache
        )

        "museum" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_museum_list,
            drawablesCache
        )

        "shrine" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_shrine_list,
            drawablesCache
        )

        "square" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_square_list,
            drawablesCache
        )

        "street" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_street_list,
            drawablesCache
        )

        "temple" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_temple_list,
            drawablesCache
        )

        "monument" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_museum_list,
            drawablesCache
        )

        "generic" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_generic_list,
            drawablesCache
        )

        "park" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_park_list,
            drawablesCache
        )

        "synagogue" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_synagogue_list,
            drawablesCache
        )

        "historical_building" -> getDrawableByResId(
            context,
            R.drawable.v2_ic_historical_building2,
            drawablesCache
        )

        else -> null
    }

    // Converted with no colour or text, so a type icon ignores i, num and brandable.
    val markerPoiTypeIconInBitmap = poiTypeIcon?.let { BitmapAdapter.convertToBitmap(it) }

    // Draws the downloaded icon file, or marker_poi when it cannot be loaded, with colour i and
    // the number as text when num is not null. This bitmap is built on every call, even when the
    // type icon takes precedence.
    val pinIcon = BitmapAdapter.convertToBitmap(
        drawable = this.getPointDrawable(context, drawablesCache),
        color = i,
        isBrandable = this.brandable,
        text = num?.toString()
    )

    // A known poiType always wins over the pin; for example, poiType park returns the park list
    // drawable whatever i, num or the icon file hold.
    return markerPoiTypeIconInBitmap ?: pinIcon
}

//endregion

//region Point

fun Point.toPointTypeReadable(): String {
    // Maps poiType to a fixed English label; any poiType not listed here, null included, returns
    // Unknown.
    return when (poiType) {
        "bridge" -> "Bridge"
        "church" -> "Church"
        "museum" -> "Museum"
        "square" -> "Square"
        "street" -> "Street"
        "monument" -> "Monument"
        "generic" -> "Generic"
        "park" -> "Park"
        "historical_building" -> "Historical Building"
        else -> "Unknown"
    }
}

/**
 * Builds the details view of a point. Audios, videos and images are ordered by pos, and their
 * files are resolved under filesDir/uid. Navigation is enabled only when coords exist and
 * navEnabled is true, and the icon is dropped when showIcon is false.
 */
fun Point.toDetailsItem(context: Context, i: Int, mpLink: String? = null, mpTitle: String? = null, navEnabled: Boolean = true, showIcon: Boolean = true, slideShowTemplate: String? = null): DetailsItem {
    return DetailsItem(
        id = id,
        type = MarkerEnum.POINT,
        title = title,
        name = name,
        description = contents?.texts?.sortedBy { it.pos }?.toList()?.joinToString("\n") { it.descr }?.replace("https://", "myscheme://")?.replace("http://", "myscheme://") ?: "",
        artist = artist,
        room = room,
        color = i,
        audios = contents?.audios?.sortedBy { it.pos }?.map { audio ->
            val audioCover = contents?.images?.firstOrNull()
            // The local path is filesDir, then the audio's uid, then the file name taken from
            // audio.file; the raw file value is kept alongside it.
            AudioItem(
                audio.title,
                context.filesDir.absolutePath + File.separator + audio.uid + File.separator + Utility.getNameFromPath(
                    audio.file
                ),
                audio.file,
                audio.fileSize,
                audioCover?.let {
                    // Every audio gets the same cover, the first image in contents order rather
                    // than pos order; with no images the cover path is empty text.
                    context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(
                        it.file
                    )
                } ?: ""
            )
        } ?: listOf(),
        videos = contents?.videos?.sortedBy { it.pos }?.map { video ->
            val videoTitle = contents?.images?.firstOrNull()
            // Videos mirror audios: videoTitle holds the first image, whose local path becomes
            // each video's cover, or empty text when there are no images.
            VideoItem(
                video.id,
                video.title,
                context.filesDir.absolutePath + File.separator + video.uid + File.separator + Utility.getNameFromPath(
                    video.file
                ),
                video.file,
                video.fileSize,
                videoTitle?.let {
                    context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(
                        it.file
                    )
                } ?: ""
            )
        } ?: listOf(),
        hasAudio = !this.contents?.audios.isNullOrEmpty(),
        images = this.contents?.images?.sortedBy { it.pos }?.map {
            // Each image becomes a local path under filesDir/uid via toImageItem.
            toImageItem(it, context)
        } ?: listOf(),
        mpLink = mpLink,
        mpTitle = mpTitle,
        coords = coords?.toCoords(),
        navEnabled = coords != null && navEnabled,
        icon = if (showIcon) icon?.toIconItem() else null,
        num = if(listOf("all", "nomap").contains(showNum)) num else null,
        slideShowTemplate = slideShowTemplate,
        slideShowSeconds = slideShowSeconds  ?: listOf()
    )
}

/**
 * Carries only uid, local file path and size; the header image item built in Header.toDetailsItem
 * also carries id and pos.
 */
private fun toImageItem(image: Image, context: Context): ImageItem {
    return ImageItem(
        uid = image.uid,
        file = context.filesDir.absolutePath + File.separator + image.uid + File.separator + Utility.getNameFromPath(
            image.file
        ),
        fileSize = image.fileSize
    )
}

/**
 * Keeps alt, unlike the Coords(lat, lng) conversions used for markers and cards, which drop it.
 */
fun GeoCoords.toCoords(): Coords {
    return Coords(lat, lng, this.alt)
}

/**
 * Copies the icon fields one to one, including uid, so the details view keeps what is needed to
 * rebuild the icon's file path.
 */
private fun Icon.toIconItem(): IconItem {
    return IconItem(
        uid = uid,
        brandable = brandable,
        file = file,
        fileSize = fileSize,
        id = id,
        name = name,
        type = type
    )
}

/**
 * Requires at least one audio and non-null coords, and throws IllegalStateException otherwise. The
 * item takes its path, url, size and cover from the audio with the lowest pos.
 */
fun Point.toAutoPlayItem(context: Context): AutoPlayItem {
    if (contents?.audios?.isNotEmpty() != true || coords == null) {
        throw IllegalStateException("Point should have at least one audio and coords")
    }
    // All audios are converted and sorted by pos, and only the first is kept. sortedBy is stable,
    // so among equal pos values the one earlier in contents wins.
    val audioItem = contents!!.audios.sortedBy { it.pos }.map { audio ->
        val audioCover = contents?.images?.firstOrNull()
        AudioItem(
            audio.title,
            context.filesDir.absolutePath + File.separator + audio.uid + File.separator + Utility.getNameFromPath(
                audio.file
            ),
            audio.file,
            audio.fileSize,
            audioCover?.let {
                context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(
                    it.file
                )
            } ?: ""
        )
    }.first()
    // coords!! is covered by the check at the top.
    return AutoPlayItem(
        id = id,
        coords = coords!!.toCoords(),
        radius = radius,
        bearing = bearing,
        title = title,
        path = audioItem.audioPath,
        url = audioItem.audioUrl,
        size = audioItem.audioSize,
        coverPath = audioItem.audioCoverImage,
        beacon = beacon?.let { BeaconItem(it.rssi, it.uuid, it.minor, it.type) }
    )
}

/**
 * Filters with the same test that toAutoPlayItem enforces, so points without audio or coords are
 * skipped instead of throwing; the output keeps input order.
 */
fun List<Point>.toAutoPLayItems(context: Context): List<AutoPlayItem> {
    return filter { it.contents?.audios?.isNotEmpty() == true && it.coords != null }.map {
        it.toAutoPlayItem(context)
    }
}

//endregion

//region Header
fun Header.toDetailsItem(context: Context, i: Int): DetailsItem {
    // Header details use id 0 and HEADER_POINT, and list at most one audio and one image, each
    // only when present.
    return DetailsItem(
        id = 0,
        title = title,
        name = title,
        artist = null,
        room = null,
        color = i,
        description = description,
        hasAudio = audio != null,
        audios = mutableListOf<AudioItem>().apply {
            // The audio cover path joins the audio's uid folder with the file name of the header
            // image.
            this@toDetailsItem.audio?.let { audio ->
                this.add(
                    AudioItem(
                        audio.title,
                        context.filesDir.absolutePath + File.separator + audio.uid + File.separator + Utility.getNameFromPath(
                            audio.file
                        ),
                        audio.file,
                        audio.fileSize,
                        context.filesDir.absolutePath + File.separator + audio.uid + File.separator + Utility.getNameFromPath(
                            this@toDetailsItem.image?.file ?: ""
                        )
                    )
                )
            }
        },
        images = mutableListOf<ImageItem>().apply {
            // Unlike point images, this item also carries the image id and pos.
            this@toDetailsItem.image?.let { image ->
                this.add(
                    ImageItem(
                        uid = image.uid,
                        id = image.id,
                        pos = image.pos,
                        file = context.filesDir.absolutePath + File.separator + image.uid + File.separator + Utility.getNameFromPath(
                            image.file
                        ),
                        fileSize = image.fileSize
                    )
                )
            }
        },
        type = MarkerEnum.HEADER_POINT
    )
}
//endregion

//region Home
fun Home.toDetailsItem(context: Context, langId: Int, i: Int): DetailsItem {
    // Home details need lat and lng, and the !! calls throw NullPointerException when either is
    // null. When url is set, the image is read from filesDir/homeLocationImages under the name
    // taken from url.
    return DetailsItem(
        id = id,
        title = getNameByLangId(langId),
        name = getNameByLangId(langId),
        artist = null,
        room = null,
        color = i,
        description = getDescription(langId),
        type = MarkerEnum.HOME_POINT,
        images = if (url.isNullOrEmpty()) listOf() else listOf(
            ImageItem(
                uid = "",
                file = context.filesDir.absolutePath + File.separator + "homeLocationImages" + File.separator+ Utility.getNameFromPath(url!!),
                fileSize = 1
            )
        ),
        coords= Coords(lat!!, lng!!),
        navEnabled= true,
        )
}

//endregion

//region Walks
fun Stop.toDetailsItem(context: Context): DetailsItem {
    // Stop details use a fixed dark purple colour and the stop's own uid folder for its image;
    // navigation is enabled exactly when the stop has coords.
    return DetailsItem(
        id = id,
        title = title,
        name = name,
        artist = null,
        room = null,
        color = ContextCompat.getColor(context, R.color.dark_purple),
        description = description,
        type = MarkerEnum.WALK_STOP,
        images = image?.let {
            // Lists at most one image, built from the stop's image name, with an empty ImageItem
            // uid.
            listOf(
                ImageItem(
                    uid = "",
                    file = context.filesDir.absolutePath + File.separator + uid + File.separator + Utility.getNameFromPath(
                        it
                    ),
                    fileSize = 1
                )
            )
        } ?: listOf(),
        coords = coords?.toCoords(),
        navEnabled = coords != null
    )
}

/**
 * Every step item uses the same two bundled drawables and the dark purple colour; only pos and
 * title vary per stop.
 */
fun Stop.toDetailsStepItem(context: Context, drawablesCache: MutableMap<String, Drawable>): DetailsStepItem {
    return DetailsStepItem(
        pos = pos,
        title = title,
        icon = BitmapAdapter.convertToBitmap(getDrawableByResId(context, R.drawable.v2_ic_guarda, drawablesCache)),
        additionalIcon = BitmapAdapter.convertToBitmap(getDrawableByResId(context, R.drawable.v2_ic_generic_marker, drawablesCache)),
        color = ContextCompat.getColor(context, R.color.dark_purple)
    )
}
//endregion

//region UserPoi
fun UserPoi.toDetailsItem(context: Context, i: Int): DetailsItem {
    // User points always list exactly one image, with imagePath used as given or empty when null,
    // and always enable navigation because lat and lng are read directly.
    return DetailsItem(
        id = id,
        title = name,
        name = name,
        artist = null,
        room = null,
        color = i,
        description = description,
        type = MarkerEnum.USER_POINT,
        images = listOf(
            ImageItem(
                uid = "",
                file = imagePath ?: "",
                fileSize = 1
            )
        ),
        coords= Coords(lat, lng),
        navEnabled= true
    )
}
//endregion

//region StarPoint
fun StarPoint.toDetailsItem(context: Context, langId: Int, i: Int): DetailsItem {
    return DetailsItem(
        id = id,
        type = MarkerEnum.STAR_POINT,
        title = getNameByLangId(langId),
        name = getNameByLangId(langId),
        artist = null,
        room = null,
        color = i,
        description = getDescription(langId)?.replace("https://", "myscheme://")?.replace("http://", "myscheme://") ?: "",
        images = this.images?.map {
            // Each image string serves both as the uid and as the source of the file name under
            // filesDir/starLocationImages.
            ImageItem(
                file = context.filesDir.absolutePath + File.separator + "starLocationImages" + File.separator + Utility.getNameFromPath(it),
                fileSize = 1000,
                uid = it
            )
        } ?: listOf(),
        coords = coordinates?.toCoords(),
        navEnabled = coordinates != null,
        email = email,
        website = website,
        phone = phone,
    )
}

/**
 * Star list rows are grouped by the category's name in langId and draw the category icon on the
 * white square background.
 */
fun StarPoint.toListModeItem(
    context: Context,
    uid: String,
    langId: Int,
    i: Int,
    drawablesCache: MutableMap<String, Drawable>,
): ItemList {
    // Colour i and the shared cache are passed through, so repeated rows reuse the same background
    // drawable.
    val pinIcon = BitmapAdapter.convertToBitmap(
        drawable = this.getDrawable(context, drawablesCache),
        color = i,
        backgroundDrawable = getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache)
    )
    return ItemList(
        uid = uid,
        id = id,
        type = MarkerEnum.STAR_POINT,
        name = getNameByLangId(langId),
        title = getNameByLangId(langId),
        groupName = this.category.getNameByLangId(langId),
        icon = pinIcon
    )
}

/**
 * Looks for the icon file at filesDir/uid/file name extracted from the URL. A missing, empty or
 * undecodable file falls back to the bundled marker_poi drawable.
 */
fun Icon.getPointDrawable(context: Context, drawablesCache: MutableMap<String, Drawable>): Drawable {
    val iconFile = context.filesDir.absolutePath + File.separator + uid + File.separator + Utility.extractFilenameFromUrlString(file)
    // The existence check comes first, so a missing or empty file never reaches
    // Drawable.createFromPath.
    return if (FileUtils.fileExistsAndNonEmpty(iconFile)) {
        createDrawableFromPath(drawablesCache, iconFile) ?: getDrawableByResId(context, R.drawable.marker_poi, drawablesCache)
    } else getDrawableByResId(context, R.drawable.marker_poi, drawablesCache)
}

/**
 * Same lookup as getPointDrawable, but for a nullable icon whose folder uid is supplied by the
 * caller.
 */
fun ClusterPointIcon?.getClusterPointDrawable(context: Context, uid: String? = null, drawablesCache: MutableMap<String, Drawable>): Drawable {
    if (this != null) {
        val iconFile = context.filesDir.absolutePath + File.separator + uid + File.separator + Utility.extractFilenameFromUrlString(file)
        return if (FileUtils.fileExistsAndNonEmpty(iconFile)) {
            createDrawableFromPath(drawablesCache, iconFile) ?: getDrawableByResId(context, R.drawable.marker_poi, drawablesCache)
        } else getDrawableByResId(context, R.drawable.marker_poi, drawablesCache)
    }
    // A null icon goes straight to marker_poi without touching the file system.
    return getDrawableByResId(context, R.drawable.marker_poi, drawablesCache)
}

/**
 * Caches decoded files in the shared map keyed by path. Only successful decodes are stored, so a
 * file that fails to decode is tried again on each call.
 */
private fun createDrawableFromPath(drawablesCache: MutableMap<String, Drawable>, path: String): Drawable? {
    var drawable = drawablesCache[path]
    if (drawable == null) {
        // Null if the file exists but cannot be decoded; the callers then fall back to a default
        // drawable.
        drawable = Drawable.createFromPath(path) ?: return null
        drawablesCache[path] = drawable
    }
    return drawable
}

/**
 * Matching ignores case, so Transportation and WALKING both match; any other route type returns
 * null.
 */
fun String.getRouteDrawable(context: Context, drawablesCache: MutableMap<String, Drawable>): Drawable? {
    return when {
        this.equals("transportation", true) -> getDrawableByResId(context, R.drawable.v2_ic_levels_menu_bus, drawablesCache)
        this.equals("walking", true) -> getDrawableByResId(context, R.drawable.v2_ic_levels_menu_feet, drawablesCache)
        else -> null
    }
}

/**
 * Uses the category image only when the category exists and has a non-empty url. Otherwise, or
 * when the file is missing, empty or undecodable, it returns icon_pin_starpoint.
 */
fun StarPoint.getDrawable(context: Context, drawablesCache: MutableMap<String, Drawable>): Drawable {
    val iconFile = category?.let {
        if (it.url.isNotEmpty()) context.filesDir.absolutePath + File.separator + "starLocationImages" + File.separator+  Utility.extractFilenameFromUrlString(category?.url ?: "") else null
    }
    return try{
        if (iconFile != null && FileUtils.fileExistsAndNonEmpty(iconFile)) {
            createDrawableFromPath(drawablesCache, iconFile) ?: getDrawableByResId(context, R.drawable.icon_pin_starpoint, drawablesCache)
        } else getDrawableByResId(context, R.drawable.icon_pin_starpoint, drawablesCache)
    } catch (e: Throwable){
        // Catches Throwable, so any error raised while loading the category file also ends in the
        // fallback pin.
        getDrawableByResId(context, R.drawable.icon_pin_starpoint, drawablesCache)
    }

}
//endregion

//region Marker

fun Home.toMarker(context: Context, i: Int, langId: Int, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    // Home markers draw the bundled home drawable with colour i over the white square background.
    val pinIcon = BitmapAdapter.convertToBitmap(
        drawable = getDrawableByResId(context, R.drawable.marker_home, drawablesCache),
        color = i,
        backgroundDrawable = getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache)
    )
    // lat!! and lng!! throw when the home has no position.
    return MapMarker(
        id,
        getNameByLangId(langId),
        getDescription(langId),
        MarkerEnum.HOME_POINT,
        Coords(lat!!, lng!!),
        pinIcon
    )
}

/**
 * Builds the card for a point. The cover is the first image in contents order, audios and videos
 * keep contents order (unlike the pos ordering in toDetailsItem), and coords drop alt.
 */
fun Point.toMapCard(context:Context, i: Int, navEnabled: Boolean = true): MapCard {
    return MapCard(
        uid = uid,
        id = id,
        type = MarkerEnum.POINT,
        name = name,
        title = title,
        color = i,
        imgPath = contents?.images?.firstOrNull()?.let {
            // Local path of the first image; a point without images gets a null imgPath.
            context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(
                it.file
            )
        } ?: null,
        hasAudio = contents?.audios?.isNotEmpty() ?: false,
        audios = contents?.audios?.map { audio ->
            val audioCover = contents?.images?.firstOrNull()
            // Each audio uses the first image as its cover, or empty text without images.
            AudioItem(
                audio.title,
                context.filesDir.absolutePath + File.separator + audio.uid + File.separator + Utility.getNameFromPath(
                    audio.file
                ),
                audio.file,
                audio.fileSize,
                audioCover?.let {
                    context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(
                        it.file
                    )
                } ?: ""
            )
        } ?: listOf(),
        hasVideo = contents?.videos?.isNotEmpty() ?: false,
        videos = contents?.videos?.map { video ->
            val videoTitle = contents?.images?.firstOrNull()
            // Each video uses the same first-image cover as the audios.
            VideoItem(
                video.id,
                video.title,
                context.filesDir.absolutePath + File.separator + video.uid + File.separator + Utility.getNameFromPath(
                    video.file
                ),
                video.file,
                video.fileSize,
                videoTitle?.let {
                    context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(
                        it.file
                    )
                } ?: ""
            )
        } ?: listOf(),
        coords = coords?.let { Coords(it.lat, it.lng) },
        navEnabled = coords != null && navEnabled,
        rating = null
    )
}

/**
 * Link markers take their title and description from the caller, draw the icon without branding,
 * and open the map view unless viewToOpen says otherwise.
 */
fun Link.toMarker(context: Context, i: Int, title: String, description: String, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    return MapMarker(
        id = id,
        type = MarkerEnum.LINK_POINT,
        title = title,
        description = description,
        coords = coords?.let { Coords(it.lat, it.lng) },
        bitMap = BitmapAdapter.convertToBitmap(
            drawable = icon.getPointDrawable(context, drawablesCache),
            color = i,
            isBrandable = false
        ),
        linkLevelOutId = levelOut,
        linkPopupColor = popupColor,
        linkViewToOpen = viewToOpen ?: "map"
    )
}

/**
 * The marker id comes from the caller; count serves both as the title and as the text on the
 * bitmap.
 */
fun ClusterPoint.toMarker(context: Context, id: Int, uid: String, i: Int, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    // A null icon counts as brandable, is described as No description, and is drawn with the
    // default marker drawable.
    return MapMarker(
        id = id,
        type = MarkerEnum.CLUSTER,
        title = count,
        description = icon?.name ?: "No description",
        coords = Coords(lat, lng),
        bitMap = BitmapAdapter.convertToBitmap(
            drawable = icon.getClusterPointDrawable(context, uid, drawablesCache),
            color = i,
            isBrandable = icon?.brandable ?: true,
            backgroundDrawable = getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache),
            text = count
        )
    )
}

/**
 * Point markers use the first text in contents order, unsorted, as their description, or No
 * description. The bitmap is null when the point has no icon, and the number appears only for
 * showNum all.
 */
fun Point.toMarker(context: Context, i: Int, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    return MapMarker(
        id = id,
        type = MarkerEnum.POINT,
        description = contents?.texts?.firstOrNull()?.descr ?: "No description",
        title = title,
        coords = coords?.let { Coords(it.lat, it.lng) },
        bitMap = icon?.toMarkerBitmap(
            context,
            i,
            poiType,
            type,
            if (listOf("all").contains(showNum)) num else null,
            drawablesCache
        )
    )
}

/**
 * Product markers are drawn from colour i and the fromPrice text.
 */
fun ProductListItem.toPopmapProductMarker(context: Context, i: Int): MapMarker {
    return MapMarker(
        id = id,
        title = title,
        description = description,
        type = MarkerEnum.PRODUCT,
        coords = coords,
        bitMap = BitmapAdapter.createProductBitmap(i, fromPrice)
    )
}

/**
 * The card uid is the fixed text uid, not a package uid; name carries the price, and imgPath
 * carries the cover image as given.
 */
fun ProductListItem.toPopmapProductMapCard(context: Context, i: Int): MapCard {
    return MapCard(
        uid = "uid",
        id = id,
        type = MarkerEnum.PRODUCT,
        name = fromPrice,
        title = title,
        color = i,
        imgPath = coverImage,
        coords = coords,
        navEnabled = true,
        rating = rating
    )
}

/**
 * Marketplace markers use point_id as their id and text as both title and description, with
 * from_price on the bitmap.
 */
fun PopmapMarketPlace.toPopmapProductMarker(i: Int): MapMarker {
    return MapMarker(
        id = point_id,
        title = text,
        description = text,
        type = MarkerEnum.MARKETPLACE_PRODUCT,
        coords = Coords(lat, lng),
        bitMap = BitmapAdapter.createProductBitmap(i, from_price)
    )
}

/**
 * image is used unchanged as imgPath, and link and mktadv_id are passed through to the card.
 */
fun PopmapMarketPlace.toPopmapProductMapCard(i: Int, image: String): MapCard {
    return MapCard(
        uid = uid,
        id = point_id,
        type = MarkerEnum.MARKETPLACE_PRODUCT,
        name = from_price,
        title = text,
        color = i,
        imgPath = image,
        coords = Coords(lat, lng),
        navEnabled = true,
        rating = null,
        link = link,
        mktadvId = mktadv_id
    )
}

/**
 * Chooses the map-marker bitmap: a bundled marker drawable for a known poiType, otherwise the
 * point's icon file on an optional white square, labelled with num.
 */
fun Icon.toMarkerBitmap(
    context: Context,
    i: Int,
    poiType: String?= null,
    type: String? = null,
    num: Int? = null,
    drawablesCache: MutableMap<String, Drawable>
): Bitmap? {

    // Same poiType table as toItemListBitmap but with marker drawables; matching is exact and
    // case-sensitive.
    val poiTypeIcon = when (poiType) {
        "bridge" -> getDrawableByResId(
            context, R.drawable.v2_ic_bridge_marker, drawablesCache)
        "church" -> getDrawableByResId(
            context, R.drawable.v2_ic_church_marker, drawablesCache)
        "mosque" -> getDrawableByResId(
            context, R.drawable.v2_ic_mosque_marker, drawablesCache)
        "museum" -> getDrawableByResId(
            context, R.drawable.v2_ic_museum_marker, drawablesCache)
        "shrine" -> getDrawableByResId(
            context, R.drawable.v2_ic_shrine_marker, drawablesCache)
        "square" -> getDrawableByResId(
            context, R.drawable.v2_ic_square_marker, drawablesCache)
        "street" -> getDrawableByResId(
            context, R.drawable.v2_ic_street_marker, drawablesCache)
        "temple" -> getDrawableByResId(
            context, R.drawable.v2_ic_temple_marker, drawablesCache)
        "monument" -> getDrawableByResId(
            context, R.drawable.v2_ic_museum_marker, drawablesCache)
        "generic" -> getDrawableByResId(
            context, R.drawable.v2_ic_generic_marker, drawablesCache)

        "park" -> getDrawableByResId(
            context, R.drawable.v2_ic_park_marker, drawablesCache)
        "synagogue" -> getDrawableByResId(
            context, R.drawable.v2_ic_synagogue_marker, drawablesCache)
        "historical_building" -> getDrawableByResId(
            context, R.drawable.v2_ic_historicalbuilding, drawablesCache)

        else -> null
    }
    // Type icons are converted plainly and ignore i, num and branding.
    val markerPoiTypeIcon =  poiTypeIcon?.let { BitmapAdapter.convertToBitmap(it) }
    // BG Drawable
    val hasToDisplayRibbon = {
        val hasRibbon = type.equals("point_outdoor", true) || (type.equals("point_indoor", true) && num != null)
        brandable && hasRibbon
    }.invoke()

    // Ribbon rule: a brandable point_outdoor gets the white square even without num, a brandable
    // point_indoor gets it only with num, and a non-brandable icon never does; type comparison
    // ignores case.
    val iconBg = if (hasToDisplayRibbon)
        getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache)
    else null

    // Built on every call and used only when no type icon applies.
    val pinIcon = BitmapAdapter.convertToBitmap(
        drawable = this.getPointDrawable(context, drawablesCache),
        color = i,
        isBrandable = this.brandable,
        backgroundDrawable = iconBg,

        text = num?.toString()
    )

    return markerPoiTypeIcon ?: pinIcon
}

/**
 * User point markers always use the bundled custom-point drawable on the white square, with colour
 * i.
 */
fun UserPoi.toMarker(context: Context, i: Int, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    return MapMarker(
        id = id,
        type = MarkerEnum.USER_POINT,
        title = name,
        description = description,
        coords = Coords(lat, lng),
        bitMap = BitmapAdapter.convertToBitmap(
            drawable = getDrawableByResId(context, R.drawable.marker_custom_point, drawablesCache),
            color = i,
            backgroundDrawable = getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache)
        )
    )
}

/**
 * Star point markers draw the category icon from getDrawable on the white square; without
 * coordinates the marker gets null coords.
 */
fun StarPoint.toMarker(context: Context, i: Int, langId: Int, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    val pinIcon = BitmapAdapter.convertToBitmap(
        drawable = this.getDrawable(context, drawablesCache),
        color = i,
        backgroundDrawable = getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache)
    )
    return MapMarker(
        id = id,
        title = getNameByLangId(langId),
        description = getDescription(langId),
        type = MarkerEnum.STAR_POINT,
        coords = coordinates?.let { Coords(it.lat, it.lng) },
        bitMap = pinIcon
    )
}
//endregion

//region MapLevel
fun List<Walk>.toWalkMapLevel(): MapLevel {
    // Builds one route per walk. parseColor throws IllegalArgumentException for a colour string it
    // cannot parse.
    val routes:MutableList<MapRoute> = mutableListOf()
    this.forEach{
        routes.add(
            MapRoute(
            id = it.id,
            title = it.name,
            color = Color.parseColor(it.color),
            coords = (it.geoCoords ?: listOf()).map { gc -> Coords(gc.lat, gc.lng) }
            )
        )
    }

    // Each walk adds its own two-corner box, so the list holds two corners per walk rather than
    // one box around all walks. For example, three walks give six coords, and a walk without
    // coords adds the inverted pair (-90, 180), (90, -180).
    val routeCoordinates:MutableList<Coords> = mutableListOf()
    this.forEach {
         routeCoordinates.addAll(
            (it.geoCoords ?: listOf()).map { gc -> Coords(gc.lat, gc.lng, gc.alt) }.coordToBoundingBox()
        )
    }

    // The resulting level has id Integer.MAX_VALUE, name Walks and type OUTDOOR. Its images are
    // the raw stop image names, with an empty string for each stop without one.
    return MapLevel(
        levelId = Integer.MAX_VALUE,
        levelName = "Walks",
        title = "Walks",
        type = MapSdk.OUTDOOR,
        hasBeacon = false,
        pointCount = 0,
        duration = "",
        routeTypeDrawable = null,
        levelRoutes = routes,
        levelBoundingBox = routeCoordinates,
        levelBackgroundImage = null,
        levelLocationCoord = null,
        allowNavigation = true,
        images = this.map{ it.stops ?: listOf() }.flatten().map{ it.image ?: ""},
        priceTag = "PRICE",
        distance = "20km",
        rating = "4.5"
    )

}

/**
 * Stop markers use ic_poi_filled with colour i and pass the stop's pos as a string; the positional
 * arguments must follow convertToBitmap's parameter order.
 */
fun Stop.toMarker(context: Context, i: Int, drawablesCache: MutableMap<String, Drawable>): MapMarker {
    return MapMarker(
        id = id,
        title = title,
        description = description,
        type = MarkerEnum.WALK_STOP,
        coords = coords?.let { Coords(it.lat, it.lng) },
        bitMap = BitmapAdapter.convertToBitmap(
            getDrawableByResId(context, R.drawable.ic_poi_filled, drawablesCache),
            i,
            false,
            pos.toString(),
            -1
        )
    )
}

/**
 * Markers come out walk by walk and stop by stop, and every stop takes its walk's colour; walks
 * without stops add nothing.
 */
fun List<Walk>.toWalkMapMaprkers(context: Context, drawablesCache: MutableMap<String, Drawable>): List<MapMarker> {
    val rv = mutableListOf<MapMarker>()
    this.forEach { walk ->
        walk.stops?.forEach {
            rv.add(it.toMarker(context,  Color.parseColor(walk.color), drawablesCache))
        }
    }
    return rv
}

/**
 * Every stop card gets the same stopTimeItems list and its walk's upsell as productId, which
 * updateWith later matches against products.
 */
fun List<Walk>.toWalkMapCards(context: Context, stopTimeItems: List<DetailsStopTimeItem> = emptyList()): List<MapCard> {
    val rv = mutableListOf<MapCard>()
    this.forEach { walk ->
        walk.stops?.forEach {
            rv.add(it.toMapCard(context, stopTimeItems, walk.upsell))
        }
    }
    return rv
}


/**
 * For each card, the last product whose id equals the card's productId overwrites title, name (set
 * to fromPrice) and imgPath; cards without a match come back unchanged.
 */
fun List<MapCard>.updateWith(products: List<ProductDetailsItem> = emptyList()): List<MapCard> {
    return map {mapCard ->
        products.findLast { it.id == mapCard.productId }?.run {
            // apply mutates the existing card object, so the caller's original list sees the same
            // changes and the returned list holds the same instances.
            mapCard.apply {
                title = this@run.title
                name = this@run.fromPrice
                imgPath = this@run.coverImage
            }
        }
        ?: mapCard
    }
}


fun List<Walk>.toMapWalkItems(context: Context): List<MapWalkItem> {
    return this.map {
        // duration reads totalTravelTime as minutes, so 135 gives 2h 15min and 5 gives 0h 05min.
        // picture comes from the first stop in list order, while firstStopId and firstStopUid come
        // from the stop with the lowest pos; no stops give -1 and an empty uid.
        MapWalkItem(
            id = it.id,
            popmapId = it.popMapId,
            name = it.name,
            duration = String.format("%dh %02dmin", it.totalTravelTime / 60, it.totalTravelTime % 60),
            picture = it.stops?.firstOrNull()?.let { stop->
                stop.image?.let { image-> context.filesDir.absolutePath + File.separator + stop.uid + File.separator + Utility.getNameFromPath(image) }
            },
            color = Color.parseColor(it.color),
            firstStopId = it.stops?.minByOrNull { stop -> stop.pos }?.id ?: -1,
            firstStopUid = it.stops?.minByOrNull { stop -> stop.pos }?.uid ?: "",
            firstStopType = MarkerEnum.WALK_STOP,
        )
    }
}

/**
 * Converts one stored level into its map model. Duration and route drawable come from the first
 * route only, and the bounding box spans the level's located points.
 */
fun Level.toMapLevel(context: Context, drawablesCache: MutableMap<String, Drawable>): MapLevel {

    // A route duration of 25 becomes the text "25 min"; a level without routes gets empty text.
    val routeDuration = routes?.firstOrNull()?.duration
    val routeType = routes?.firstOrNull()?.routeType
    val routeDrawable = routeType?.let {
        it.getRouteDrawable(context, drawablesCache)
    }

    // hasBeacon is true when any point has a beacon with a non-empty uuid. images lists the raw
    // file value of every point image, not local paths.
    val mapLevel =   MapLevel(
        levelId = id,
        levelName = name,
        title = title,
        type = toMapSdk(),
        hasBeacon = (points?.firstOrNull { it.beacon?.uuid.isNullOrEmpty() == false } != null),
        pointCount = pointCount,
        duration = routeDuration?.let { "$it min" } ?: "",
        routeTypeDrawable = routeDrawable,
        levelRoutes = this.routes?.map { it.toMapRoute() } ?: listOf(),
        levelBoundingBox = (points ?: listOf()).toBoundingBox(),
        levelBackgroundImage = backgroundImage?.let { image ->  context.filesDir.absolutePath + File.separator + image.uid + File.separator + Utility.getNameFromPath(image.file) },
        levelLocationCoord = location?.let { Coords(it.lat, it.lng) },
        allowNavigation = allowNavigation,
        images = points?.map{pt-> pt.contents?.images ?: listOf()}?.flatten()?.map{ it.file} ?: listOf(),
        priceTag = "PRICE",
        distance = "20km",
        rating = "4.5"

    )
    return  mapLevel
}

/**
 * Keys are copied as they are, and every cluster marker gets a fresh random id from 0 up to
 * Integer.MAX_VALUE minus one, so ids can differ between calls.
 */
fun Level.toMapClusters(context: Context, uid: String, i: Int, drawablesCache: MutableMap<String, Drawable>): Map<Int, List<MapMarker>> {
    val mapClusters = mutableMapOf<Int, List<MapMarker>>()
    clusters?.forEach { entry ->
        mapClusters[entry.key] = entry.value.map {
            it.toMarker(context, Random().nextInt(Integer.MAX_VALUE), uid, i, drawablesCache)
        }
    }
    return mapClusters
}

/**
 * The route colour must parse with Color.parseColor or the call throws; coordinates drop alt.
 */
fun Route.toMapRoute(): MapRoute {
    return MapRoute(
        id = id,
        title = title,
        color = Color.parseColor(color),
        coords = geoCoords.map { Coords(it.lat, it.lng) }
    )
}

/**
 * imgPath is null without an image, and hasAudio only reports whether a header audio exists.
 */
fun Header.toHeaderItem(context: Context, uid: String): HeaderItem {
    return HeaderItem(
        uid = uid,
        title = title,
        description = description,
        imgPath = image?.let { context.filesDir.absolutePath + File.separator + it.uid + File.separator + Utility.getNameFromPath(it.file) },
        hasAudio = audio != null,
        showHeader = this.show_header
    )
}
//endregion

//region UserPoi

fun UserPoi.toMapCard(uid: String, i: Int): MapCard {

    // User point cards use imagePath unchanged and always enable navigation.
    return MapCard(
        uid = uid,
        id = id,
        type = MarkerEnum.USER_POINT,
        name = name,
        title = name,
        color = i,
        imgPath = imagePath,
        coords = Coords(lat, lng),
        navEnabled= true,
        rating = null
    )
}

/**
 * User point rows use the custom-points group label and the custom-point drawable on the white
 * square.
 */
fun UserPoi.toListModeItem(context: Context, uid: String, langId: Int, i: Int, drawablesCache: MutableMap<String, Drawable>): ItemList {
    val pinIcon = BitmapAdapter.convertToBitmap(
        drawable = getDrawableByResId(context, R.drawable.marker_custom_point, drawablesCache),
        color = i,
        backgroundDrawable = getDrawableByResId(context, R.drawable.marker_bg_white_square, drawablesCache)
    )
    return ItemList(
        uid = uid,
        id = id,
        type = MarkerEnum.USER_POINT,
        name = name,
        title = name,
        groupName = context.getString(R.string.Label_PopMapList_CustomPoints),
        icon = pinIcon
    )
}
//endregion

//region Home
fun Home.toMapCard(context: Context, i: Int, uid: String, langId: Int): MapCard {
    // Home cards throw NullPointerException when lat or lng is null, and imgPath is null when url
    // is null or empty.
    return MapCard(
        uid = uid,
        id = id,
        type = MarkerEnum.HOME_POINT,
        name = getNameByLangId(langId),
        title = getNameByLangId(langId),
        color = i,
        imgPath = if (url.isNullOrEmpty()) null else
            context.filesDir.absolutePath + File.separator + "homeLocationImages" + File.separator + Utility.getNameFromPath(url!!),
        coords = Coords(lat!!, lng!!),
        navEnabled= true,
        rating = null
    )
}
//endregion

//region StarPoint
fun StarPoint.toMapCard(context: Context, i: Int, uid: String, langId: Int): MapCard {

    // The card image is the first entry of images, resolved under starLocationImages; navigation
    // follows whether coordinates exist.
    return MapCard(
        uid = uid,
        id = id,
        type = MarkerEnum.STAR_POINT,
        name = getNameByLangId(langId),
        title = getNameByLangId(langId),
        color = i,
        imgPath = if (this.images.isNullOrEmpty()) null else context.filesDir.absolutePath + File.separator + "starLocationImages" + File.separator + Utility.getNameFromPath(this.images!!.first()),
        coords = this.coordinates?.let { Coords(it.lat, it.lng) },
        navEnabled= this.coordinates != null,
        rating = null
    )
}
//endregion


fun Stop.toMapCard(context: Context, stopTimeItems: List<DetailsStopTimeItem>, upsellProductId: Int? = null): MapCard {
    // Stop cards use the stop's uid folder for the image, enable navigation only with coords, and
    // carry the given stop times and upsell product id.
    return MapCard(
        uid = uid,
        id = id,
        type = MarkerEnum.WALK_STOP,
        name = name,
        title = title,
        color = ContextCompat.getColor(context, R.color.dark_purple),
        imgPath = image?.let { context.filesDir.absolutePath + File.separator + uid + File.separator + Utility.getNameFromPath(it) },
        coords = coords?.let { geo -> Coords(geo.lat, geo.lng) },
        navEnabled= coords != null,
        stopTimes = stopTimeItems,
        rating = null,
        productId = upsellProductId,
    )
}

/**
 * The guide's download destination is handed to createGuideBitmap together with colour i.
 */
fun Guide.toMarker(context: Context,  i: Int):MapMarker{
    val downloadableFile = getGuideDownloadableDestination(context)
    return MapMarker(
        id =  id,
        title = name,
        description = description ?: "No description",
        type = MarkerEnum.GUIDE,
        coords = coords?.let { Coords(it.lat, it.lng) },
        bitMap = BitmapAdapter.createGuideBitmap(context, i, downloadableFile)
    )
}

/**
 * Each guide is coloured through AppColorUtils.getWalkColor from its walkId and the given details,
 * so the colour follows the guide's walk.
 */
fun List<Guide>.toGuideMarkers(context: Context, detailsV60: PopmapDetails): List<MapMarker>{
    return this.map {
        it.toMarker(context, AppColorUtils.getWalkColor(it.walkId, detailsV60))
    }
}


/**
 * The card uid is the fixed text uid, and picture is used unchanged as imgPath.
 */
fun Guide.toMapCard(context: Context, i: Int): MapCard {
    return MapCard(
        uid = "uid",
        id = id,
        type = MarkerEnum.GUIDE,
        name = name,
        title = name,
        color = i,
        imgPath = picture,
        coords = coords?.let { Coords(it.lat, it.lng) },
        navEnabled= coords != null,
        rating = null,
    )
}

/**
 * Cards are coloured the same way as toGuideMarkers, by walkId against the given details.
 */
fun List<Guide>.toGuideMapCards(context: Context, detailsV60: PopmapDetails  ): List<MapCard> {
    return this.map {
        it.toMapCard(context, AppColorUtils.getWalkColor(it.walkId, detailsV60))
    }
}

fun List<GuideServer>.toGuide(): List<Guide> {
    return this.map {
        it.toGuideDbModel()
    }
}

/**
 * A missing name becomes unknown, and coords keep only lat and lng.
 */
fun GuideServer.toGuideDbModel(): Guide {

    return Guide(
            id = id,
            name = name ?: "unknown",
            coords = coords?.let { Coords(it.lat, it.lng) },
            email = email,
            picture = picture,
            description = description,
            walkId = walk_id
        )

}

/**
 * The same isJoined flag is stamped on every time slot.
 */
fun List<StopTimeServer>.toDetailsStopTimeItem(isJoined: Boolean): List<DetailsStopTimeItem> {
    return this.map {
        DetailsStopTimeItem(
            time = it.time,
            seats = it.seats,
            startId = it.start_id,
            isJoinedAlready = isJoined
        )
    }
}

/**
 * Points without coords are skipped before boxing, so a level whose points all lack coords gets
 * the inverted empty box.
 */
fun List<Point>.toBoundingBox(): List<Coords> {
    return filter { it.coords != null }.map { it.coords!!.toCoords() }.coordToBoundingBox()
}

// Returns [top-left, bottom-right] corners enclosing all coords, widened by gap
fun List<Coords>.coordToBoundingBox(gap: Float = 0f): List<Coords> {
    // Starts from inverted extremes so that the first coordinate sets all four bounds. For an
    // empty list these values remain and the result is (-90, 180), (90, -180), which
    // boundingBoxcontains treats as containing nothing.
    var minLat = 90.0
    var minLng = 180.0
    var maxLat = -90.0
    var maxLng = -180.0
    this.forEach {
        minLat = Math.min(minLat, it.lat)
        minLng = Math.min(minLng, it.lng)
        maxLat = Math.max(maxLat, it.lat)
        maxLng = Math.max(maxLng, it.lng)
    }
    // Example: (41.9, 12.4) and (41.8, 12.6) with gap 0.01 give (41.91, 12.39) and (41.79, 12.61).
    val margin = gap.toDouble()
    return listOf(
        Coords(maxLat + margin, minLng - margin),
        Coords(minLat - margin, maxLng + margin)
    )
}

/**
 * Expects the pair from coordToBoundingBox and at least two elements. Bounds are exclusive, so a
 * point on an edge is outside; for example, box (41.9, 12.4), (41.8, 12.6) holds (41.85, 12.5) but
 * not (41.9, 12.5).
 */
fun List<Coords>.boundingBoxcontains(coords: Coords): Boolean {
    val bottomRight = this[1]
    val topLeft = this[0]
    return coords.lat > bottomRight.lat && coords.lng < bottomRight.lng &&
            coords.lat < topLeft.lat && coords.lng > topLeft.lng
}
