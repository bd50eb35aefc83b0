/*
 * Converts server response objects from the handshake and details responses into Realm model
 * objects. The public functions accept single server objects or nullable lists and build new model
 * instances, passing nested fields to private helpers. Integer-keyed server maps become RealmLists
 * of key/value entry objects, so the keys survive as data rather than as map structure. Missing
 * optional values fall back to false, 0.0, 0 or -1. The PopMap, Home and package conversions throw
 * IllegalStateException when a required field is absent.
 */
package kt.belrenix.common.modeladapters

import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.Advertisement
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.Category
import io.belrenix.pop_app_android.storage.database.model.Home
import io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace
import io.belrenix.pop_app_android.storage.database.model.Location
import io.belrenix.pop_app_android.storage.database.model.Marketplace
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.database.model.PopMapLocation
import io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
import io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry
import io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry
import io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.database.model.StarPointAdvert
import io.belrenix.pop_app_android.storage.database.model.TourDocument
import io.realm.RealmList
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AccountServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AdvertSpotServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.AdvertisementServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.BrandingDataServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.CategoryServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.HomeServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.InternalMarketPlaceServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.LocationServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.MarketplaceServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.PackageServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.PopMapLocationServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.PopMapServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.StarPointAdvertServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.StarPointServer
import kt.belrenix.server.model.response.loginHandShakeResponses.model.TourDocumentServer
import kt.belrenix.server.model.response.v60.detailsResponse.model.SyvefenMarketPlacePointServer

/**
 * Builds one Account from the server object. A null branding_data uses the caller's
 * defaultBrandingData, a null admin_code becomes -1, and the two null flags become false. A null
 * advertisement map is passed to setAdvertisementList as null rather than as an empty list.
 */
fun AccountServer.toAccountDbModel(defaultBrandingData: BrandingData) : Account {
    return Account().also {
        it.id = id
        it.date = date
        it.operatorName = operator_name
        it.operatorId = operator_id
        it.groupId = group_id
        it.brandingData = branding_data?.toBrandingDbModel() ?: defaultBrandingData
        it.setMarketPlaceEnabled(market_place_enabled ?: false)
        it.hashTag = hash_tag
        it.setAllowTfModel(allow_tf_model ?: false)
        it.setAdvertisementList(advertisement?.toAdvertisementDbModels())
        it.setDownloadOption(download_option)
        it.adminCode = admin_code ?: -1
    }
}

/**
 * A null list yields an empty list rather than an error. Every Account in the result receives the
 * same defaultBranding reference when its own branding is missing.
 */
fun List<AccountServer>?.toAccountDbModels(defaultBranding: BrandingData) : List<Account> {
    if (this == null) {
        return listOf()
    }
    return map {
        it.toAccountDbModel(defaultBranding)
    }
}

/**
 * Copies each colour and page field one to one. The values pass through unchanged, including any
 * nulls the server sent.
 */
private fun BrandingDataServer.toBrandingDbModel() : BrandingData {
    return BrandingData().also {
        it.headerColor = header
        it.headerTextColor = header_text
        it.headerIconColor = header_icon
        it.setSidebarColor(sidebar)
        it.setSidebartextColor(sidebar_text)
        it.urlLogo = logo
        it.homeIconColor = home_icon
        it.starPointColor = star_point_icon
        it.setInfoPageEnabled(info_page_enabled)
        it.infoPage = info_page
        it.setLocalLogoPath(localLogoPath)
    }
}

private fun LocationServer.toLocationDbModel() : Location {
    return Location().also {
        it.id = id
        it.name = name
        it.title = title
    }
}

/**
 * Turns each map entry into a RealmKeyAdvertisementEntry whose key is the map key. For example,
 * {3: advA} becomes a one-element RealmList holding an entry with key 3 and the converted advA.
 */
private fun Map<Int, AdvertisementServer>.toAdvertisementDbModels() : RealmList<RealmKeyAdvertisementEntry> {
    return RealmList<RealmKeyAdvertisementEntry>().also { list ->
        forEach { (key, value) ->
            list.add(RealmKeyAdvertisementEntry().also {
                it.key = key
                it.value = value.toAdvertisementDbModel()
            })
        }
    }
}

/**
 * Either marketplace may be null. Each side is converted independently, so an advertisement can
 * carry one, both or neither.
 */
private fun AdvertisementServer.toAdvertisementDbModel() : Advertisement {
    return Advertisement().also {
        it.internalMarketplace = internalMarketplace?.toInternalMarketPlaceDbModel()
        it.marketplace = marketplace?.toMarketPlaceDbModel()
    }
}

/**
 * Marketplace is recursive: points maps integer keys to further MarketplaceServer objects, and
 * each of these is converted by this same function through toRealmKeyMarketPlaceDbModels. Null
 * advert, links or points map to null instead of an empty list.
 */
private fun MarketplaceServer.toMarketPlaceDbModel() : Marketplace {
    return Marketplace().also {
        it.setLink(link)
        it.setAdvert(advert?.toKeyStringDbModels())
        it.links = links?.toKeyStringDbModels()
        it.setPoints(points?.toRealmKeyMarketPlaceDbModels())
    }
}

private fun Map<Int, MarketplaceServer>.toRealmKeyMarketPlaceDbModels() : RealmList<RealmKeyMarketPlaceEntry> {
    return RealmList<RealmKeyMarketPlaceEntry>().also { list ->
        forEach { (key, value) ->
            list.add(RealmKeyMarketPlaceEntry().also {
                it.key = key
                it.value = value.toMarketPlaceDbModel()
            })
        }
    }
}

private fun InternalMarketPlaceServer.toInternalMarketPlaceDbModel() : InternalMarketPlace {
    return InternalMarketPlace().also {
        it.link = link
    }
}

/**
 * Builds a StarPoint for each server point, with lat and lng defaulting to 0.0. A null images list
 * yields an empty RealmList of URLs. The name and description maps are dereferenced without a null
 * check, so they must be present.
 */
fun List<StarPointServer>?.toStartpointDbModels() : List<StarPoint> {
    if (this == null) {
        return listOf()
    }
    return map {
        StarPoint().also { pointDb ->
            pointDb.id = it.id
            pointDb.location = it.location?.toLocationDbModel()
            pointDb.operatorId = it.operator_id
            pointDb.category = it.category?.toCategoryDbModel()
            pointDb.setLat(it.lat ?: 0.0)
            pointDb.setLng(it.lng ?: 0.0)
            pointDb.website = it.web
            pointDb.email = it.email
            pointDb.phone = it.phone
            pointDb.images = RealmList<String>().also { list ->
                it.images?.forEach { url ->
                    list.add(url)
                }
            }
            pointDb.setName(it.name.toKeyStringDbModels())
            pointDb.setDescription(it.description.toKeyStringDbModels())
        }
    }
}

/**
 * Flattens a three-level nested map into one list, discarding every key. For example, {1: {"a":
 * {5: p1, 6: p2}}, 2: {"b": {7: p3}}} yields [p1, p2, p3]. Points with a null point_id are then
 * dropped.
 */
fun Map<Int, Map<String, Map<Int, SyvefenMarketPlacePointServer>>>.toPgMarketPlaceDbModel() : List<PopmapMarketPlace> {
    return values.map {
        it.values
    }.flatten().map {
        it.values
    }.flatten().filter {
        it.point_id != null
    }.map {
        PopmapMarketPlace().also { pm ->
            pm.mktadv_id = it.mktadv_id
            // The filter above ensures point_id is non-null by the time this line runs.
            pm.point_id = it.point_id!!
            pm.link = it.link
            pm.text = it.text
            pm.lat = it.lat
            pm.lng = it.lng
            pm.from_price = it.from_price
        }
    }
}

/**
 * Produces one RealmKeyStringEntry per map entry, in the map's iteration order. An empty map gives
 * an empty RealmList.
 */
private fun Map<Int, String>.toKeyStringDbModels() : RealmList<RealmKeyStringEntry> {
    return RealmList<RealmKeyStringEntry>().also { list ->
        forEach { (key, value) ->
            list.add(RealmKeyStringEntry().also {
                it.key = key
                it.value = value
            })
        }
    }
}

/**
 * The category name is a key-to-string map and must be non-null. icon is stored as url.
 */
private fun CategoryServer.toCategoryDbModel() : Category {
    return Category().also {
        it.id = id
        it.setName(name.toKeyStringDbModels())
        it.url = icon
    }
}

////////////////////////////////////// pop maps /////////////////////////////////////////////
fun PopMapServer.toPopMapDbModel(pk : String) : PopMap {
    // Sets primaryKey from the caller-supplied pk. A missing name, uid, type or packages throws
    // IllegalStateException. Only the first element of the location list is used, both for
    // location and for mapSdk; an empty or null list leaves both null.
    return PopMap().also {
        it.primaryKey = pk
        it.id = id
        it.accountId = account_id
        it.pointsCount = points_count
        it.name = name ?: throw IllegalStateException("PopMap name can't be null")
        it.uid = uid ?: throw IllegalStateException("PopMap uid can't be null")
        it.setAutoplay(autoplay ?: false)
        it.version = version
        it.location = location?.firstOrNull()?.toLocationDbModel()
        it.mapPackageCode = map_package_code
        it.type = type ?: throw IllegalStateException("PopMap type can't be null")
        // A null packages list throws here. An empty list throws inside toPackageDbModels.
        it.setPackages(packages?.toPackageDbModels() ?: throw IllegalStateException("PopMap packages can't be null"))
        it.home = home?.toHomeDbModel()
        it.setTourDocuments(tour_document.toTourDocDbModels())
        it.coverPicture = cover_picture
        it.ratingScore = rating_score
        it.mapSdk = location?.firstOrNull()?.map_sdk
    }
}

/**
 * A null list yields an empty RealmList. Each document's file and url maps become null when
 * absent.
 */
private fun List<TourDocumentServer>?.toTourDocDbModels() : RealmList<TourDocument> {
    if (this == null) {
        return RealmList<TourDocument>()
    }
    return RealmList<TourDocument>().also { list ->
        this.forEach {
            list.add(TourDocument().also { td ->
                td.setFileUrl(it.file?.toKeyStringDbModels())
                // When the server sends no name, the document's own nameForeignFields value is
                // passed back to setName instead of a converted map.
                td.setName(it.name?.toKeyStringDbModels() ?: td.nameForeignFields)
                td.setUrl(it.url?.toKeyStringDbModels())
            })
        }
    }
}

/**
 * lat, lng and image are copied as they are. A missing name or description map throws, which also
 * aborts the PopMap conversion that called this function.
 */
private fun HomeServer.toHomeDbModel() : Home {
    return Home().also {
        it.id = id
        it.location = location?.toLocationDbModel()
        it.lat = lat
        it.lng = lng
        it.url = image
        it.setName(name?.toKeyStringDbModels() ?: throw IllegalStateException("Home name can't be null"))
        it.setDescription(description?.toKeyStringDbModels() ?: throw IllegalStateException("Home description can't be null"))
    }
}

/**
 * An empty package list is treated as invalid and throws. Otherwise each PackageServer is copied
 * field by field into a new Package.
 */
private fun List<PackageServer>.toPackageDbModels() : RealmList<io.belrenix.pop_app_android.storage.database.model.Package> {
    if (this.isEmpty()) {
        throw IllegalStateException("Packages can't be empty")
    }
    return RealmList<io.belrenix.pop_app_android.storage.database.model.Package>().also { list ->
        forEach { value ->
            list.add(io.belrenix.pop_app_android.storage.database.model.Package().also {
                it.languageFlag = value.language_flag
                it.filename = value.filename
                it.languageId = value.language_id
                it.languageName = value.language_name
                it.languageTag = value.language_tag
                it.languageTitle = value.language_title
                it.popMapTitle = value.pop_map_title
            })
        }
    }
}

/**
 * Overloads toLocationDbModel for PopMapLocationServer and returns a PopMapLocation. The name map
 * is converted to key/string entries.
 */
private fun PopMapLocationServer.toLocationDbModel() : PopMapLocation {
    return PopMapLocation().also {
        it.setName(name.toKeyStringDbModels())
        it.id = id
    }
}

/**
 * A null list yields an empty list. Within each spot, lat and lng default to 0.0 and radius
 * defaults to 0. location_id and operator_id are passed through unchanged.
 */
fun List<AdvertSpotServer>?.toAdvertSpotDbModels() : List<AdvertSpot> {
    if (this == null) {
        return listOf()
    }
    return map {
        AdvertSpot().also { advertSpot ->
            advertSpot.id = it.id
            advertSpot.lat = it.lat ?: 0.0
            advertSpot.lng = it.lng ?: 0.0
            advertSpot.setRadius(it.radius ?: 0)
            advertSpot.setLocationId(it.location_id)
            advertSpot.setOperatorId(it.operator_id)
            advertSpot.soundUrl = it.sound
            advertSpot.starPointAdverts = it.star_points.toStarPointAdvertDbModels()
        }
    }
}

/**
 * Each advert map is converted without a null check. starPointId comes from the server item's id.
 */
private fun List<StarPointAdvertServer>?.toStarPointAdvertDbModels() : RealmList<StarPointAdvert> {
    if (this == null) {
        return RealmList<StarPointAdvert>()
    }
    return RealmList<StarPointAdvert>().also { list ->
        forEach {
            val advert = StarPointAdvert().also { starPointAdvert ->
                starPointAdvert.setAdvert(it.advert.toKeyStringDbModels())
                starPointAdvert.starPointId = it.id
            }
            list.add(advert)
        }
    }
}

/**
 * Repeats the field mapping of toPopMapDbModel but never sets primaryKey. A single element with a
 * missing required field throws and aborts the conversion of the whole list.
 */
fun List<PopMapServer>?.toPopMapDbModels() : List<PopMap> {
    if (this == null) {
        return listOf()
    }
    return map {
        PopMap().also { popMap ->
            popMap.id = it.id
            popMap.accountId = it.account_id
            popMap.pointsCount = it.points_count
            popMap.name = it.name ?: throw IllegalStateException("PopMap name can't be null")
            popMap.uid = it.uid ?: throw IllegalStateException("PopMap uid can't be null")
            popMap.setAutoplay(it.autoplay ?: false)
            popMap.version = it.version
            popMap.location = it.location?.firstOrNull()?.toLocationDbModel()
            popMap.mapPackageCode = it.map_package_code
            popMap.type = it.type ?: throw IllegalStateException("PopMap type can't be null")
            popMap.setPackages(it.packages?.toPackageDbModels() ?: throw IllegalStateException("PopMap packages can't be null"))
            popMap.home = it.home?.toHomeDbModel()
            popMap.setTourDocuments(it.tour_document.toTourDocDbModels())
            popMap.coverPicture = it.cover_picture
            popMap.ratingScore = it.rating_score
            popMap.mapSdk = it.location?.firstOrNull()?.map_sdk
        }
    }
}
