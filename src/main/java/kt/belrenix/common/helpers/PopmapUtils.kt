package kt.belrenix.common.helpers

import android.content.Context
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import java.io.File
import java.io.IOException
import kt.belrenix.appmodels.model.AccountInfo
import kt.belrenix.appmodels.model.DocInfo
import kt.belrenix.appmodels.model.DocType
import kt.belrenix.appmodels.model.PacckageInfo
import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.R
import kt.belrenix.common.modeladapters.getTourDocDownloadableDestination
import kt.belrenix.common.models.Downloadable

object PopmapUtils {
    /**
     * Each flag turns one kind of resource on, and with every flag left at its default the result
     * is the full set. Items come out in traversal order: header, home, then per level the
     * transport map, background, point media and icons, link icons and cluster icons, and last the
     * walk stop images. Nothing is deduplicated, so a URL referenced twice gives two entries.
     */
    fun createDownloadables(
        context: Context,
        details: PopmapDetails,
        transportMap: Boolean = true,
        tfModel: Boolean = true,
        headerPictures: Boolean = true,
        contentMapImages: Boolean = true,
        pointPictures: Boolean = true,
        pointIcons: Boolean = true,
        audio: Boolean = true,
        video: Boolean = true,
        clusterIcons: Boolean = true,
    ): Array<Downloadable> {
        // Shared by every addItemToFile call below, which append to it in place.
        val d = ArrayList<Downloadable>()
        details.header.let { header ->
            if (header != null) {
                if (headerPictures)
                    header.image?.let { img ->
                        addItemToFile(d, details, context, img.file, img.fileSize)
                    }
                if (audio)
                    header.audio?.let { audio ->
                        addItemToFile(d, details, context, audio.file, audio.fileSize)
                    }
            }
        }
        details.home.let { home ->
            // The home picture belongs to the light set, so the audio/video-only set leaves it out.
            if (home != null && pointPictures) {
                // The home entry is given a fixed size of 1, so it adds 1 to calcDownloadedSize
                // when its file passes the check.
                addItemToFile(d, details, context, home.url, 1)
            }
        }
        details.levels.let { levels ->
            levels?.forEach { level ->
                if (transportMap)
                    level.transportMap?.let { map ->
                        addItemToFile(
                            d,
                            details,
                            context,
                            map.file,
                            map.fileSize
                        )
                    }
                if (contentMapImages)
                    level.backgroundImage?.let { bgImg ->
                        addItemToFile(
                            d,
                            details,
                            context,
                            bgImg.file,
                            bgImg.fileSize
                        )
                    }
                // Point images count as pictures, and point icon and list icon are both governed
                // by pointIcons.
                level.points?.forEach { point ->
                    if (pointPictures)
                        point.contents?.images?.forEach { img ->
                            addItemToFile(d, details, context, img.file, img.fileSize)
                        }
                    if (audio)
                        point.contents?.audios?.forEach { audio ->
                            addItemToFile(
                                d,
                                details,
                                context,
                                audio.file,
                                audio.fileSize
                            )
                        }
                    if (video)
                        point.contents?.videos?.forEach { video ->
                            addItemToFile(
                                d,
                                details,
                                context,
                                video.file,
                                video.fileSize
                            )
                        }
                    if (pointIcons) {
                        point.icon?.let { icon ->
                            addItemToFile(d, details, context, icon.file, icon.fileSize)
                        }
                        point.list_icon?.let { list_icon ->
                            addItemToFile(
                                d,
                                details,
                                context,
                                list_icon.file,
                                list_icon.fileSize
                            )
                        }
                    }
                }
                if (pointIcons)
                    // A link's icon is used without a null check, so every link in the list
                    // contributes one entry.
                    level.links?.forEach { link ->
                        link.icon.let { icon ->
                            addItemToFile(
                                d,
                                details,
                                context,
                                icon.file,
                                icon.fileSize
                            )
                        }
                    }
                if (clusterIcons)
                    // The clusters value is iterated as a map, and each entry's value is a list of
                    // points whose icons are added. Those icons take their size from file_size.
                    level.clusters?.let { clusters ->
                        clusters.forEach { cluster ->
                            cluster.value.forEach { point ->
                                point.icon?.let { icon ->
                                    addItemToFile(
                                        d,
                                        details,
                                        context,
                                        icon.file,
                                        icon.file_size
                                    )
                                }
                            }
                        }
                    }
            }
        }
        details.walks.let { walks ->
            walks?.forEach { walk ->
                walk.stops?.forEach { stop ->
                    if (pointPictures)
                        // Stop images are plain URL strings with no size, so they are added with
                        // size 0, and null or empty strings are skipped.
                        stop.image.let { img ->
                            if (!img.isNullOrEmpty())
                                addItemToFile(d, details, context, img, 0)
                        }
                }
            }
        }
        return d.toTypedArray()
    }

    private fun addItemToFile(
        d: ArrayList<Downloadable>,
        details: PopmapDetails,
        context: Context,
        url: String,
        size: Long
    ) {
        // The destination depends only on the uid and the file name, so two URLs ending in the
        // same file name resolve to the same local file.
        val fileName = Utility.extractFilenameFromUrlString(url)
        d.add(
            Downloadable(
                url,
                details.uid,
                File(context.filesDir.absolutePath + File.separator + details.uid, fileName),
                size,
            )
        )
    }

    //0. full version check
    fun getFullDownloadables(context: Context, details: PopmapDetails): Array<Downloadable> =
        createDownloadables(context, details)

    /**
     * Returns only the local destinations of the full set. getPopmapDetailsStatus uses these for
     * its existence checks.
     */
    fun getFullFiles(context: Context, details: PopmapDetails): Array<File> =
        getFullDownloadables(context, details).map { it.destination }.toTypedArray()

    //1. light version check (without audio and video)
    fun getLightDownloadables(context: Context, details: PopmapDetails): Array<Downloadable> =
        createDownloadables(context, details, audio = false, video = false)

    /**
     * The light set is the full set minus header audio, point audio and point video. It still
     * includes the home picture and the walk stop images.
     */
    fun getLightFiles(context: Context, details: PopmapDetails): Array<File> =
        getLightDownloadables(context, details).map { it.destination }.toTypedArray()

    //2. resources only in the full version (audio and video)
    fun getOnlyFullVersionDownloadables(
        context: Context,
        details: PopmapDetails
    ): Array<Downloadable> =
        createDownloadables(
            context,
            details,
            transportMap = false,
            tfModel = false,
            headerPictures = false,
            contentMapImages = false,
            pointPictures = false,
            pointIcons = false,
            clusterIcons = false
        )

    /**
     * With every non-media flag off, only header audio, point audio and point video remain. That
     * is exactly what the light set leaves out.
     */
    fun getOnlyFullVersionFiles(context: Context, details: PopmapDetails): Array<File> =
        getOnlyFullVersionDownloadables(
            context,
            details
        ).map { it.destination }.toTypedArray()

    /**
     * Builds the same audio/video-only set and returns true as soon as one destination exists. A
     * package with only a video on disk therefore also returns true.
     */
    fun hasAnyAudioFiles(context: Context, details: PopmapDetails): Boolean =
        createDownloadables(
            context,
            details,
            transportMap = false,
            tfModel = false,
            headerPictures = false,
            contentMapImages = false,
            pointPictures = false,
            pointIcons = false,
            clusterIcons = false
        ).any { FileUtils.exists(it.destination) }


    /**
     * The cache is the audio/video-only set, so clearing it keeps the light content on disk.
     */
    fun getCacheFiles(context: Context, details: PopmapDetails): Array<File> =
        getOnlyFullVersionFiles(context, details)

    // sums the sizes of the items whose destination file passes the MD5 check
    fun calcDownloadedSize(items: Array<Downloadable>): Long =
        items.filter {
            // Items whose file is missing or fails MD5.isSame add nothing. For example, sizes 100,
            // 1 and 0 where only the first two pass give 101, and an empty array gives 0.
            MD5.isSame(it.name, it.destination)
        }.map { it.size }.sum()

    /**
     * Measures against the full set with every flag at its default.
     */
    fun calcDownloadedSize(context: Context, details: PopmapDetails): Long =
        calcDownloadedSize(createDownloadables(context, details))

    /**
     * Mutates the passed details in place and returns the same instance, so callers may either
     * chain the result or ignore it.
     */
    fun applyPopMapParams(details: PopmapDetails, popMap: PopMap): PopmapDetails {
        details.home = popMap.home
        details.version = popMap.version
        details.isAutoplay = popMap.isAutoplay
        // When the type is "indoor" in any letter case, the type string itself is stored as it
        // stands. For example, type "Indoor" gives mapSdk "Indoor", while any other type takes
        // popMap.mapSdk.
        details.mapSdk =
            if ("indoor".equals(popMap.type, true)) popMap.type else popMap.mapSdk

        return details
    }

    fun applyDetailsParams(
        from: PopmapDetails,
        to: PopmapDetails
    ): PopmapDetails {
        // Only these five fields are copied, and `to` is modified and returned.
        to.mapPackageCode = from.mapPackageCode
        to.home = from.home
        to.version = from.version
        to.isAutoplay = from.isAutoplay
        to.mapSdk = from.mapSdk
        return to
    }

    @Throws(IOException::class)
    fun clearCache(context: Context, details: PopmapDetails) {
        // An IOException from the delete helper propagates to the caller.
        FileUtils.deleteAllIfExists(getCacheFiles(context, details))
    }

    @JvmStatic
    fun getPopmapDetailsStatus(
        context: Context,
        details: PopmapDetails?
    ): PopMapStatus = if (details == null) PopMapStatus.EMPTY else {
        // The order of the branches matters. FULL is tested first because the full set contains
        // the light set. Then, with all light files present, one or more audio/video files gives
        // LIGHT_PLUS and none gives LIGHT. A single missing light file gives EMPTY even when media
        // files exist.
        when {
            FileUtils.allFilesExists(getFullFiles(context, details)) -> PopMapStatus.FULL
            FileUtils.allFilesExists(getLightFiles(context, details))
                    && FileUtils.hasAny(getOnlyFullVersionFiles(context, details)) -> PopMapStatus.LIGHT_PLUS
            FileUtils.allFilesExists(getLightFiles(context, details)) -> PopMapStatus.LIGHT
            else -> PopMapStatus.EMPTY
        }
    }

    /**
     * Computing the status lists files several times and checks each one on disk, and the package
     * size is read from disk too.
     */
    @JvmStatic
    fun createPackageInfoListItem(
        context: Context,
        popMap: PopMap,
        popmapDetails: PopmapDetails?,
        popmapDownloading: Boolean,
    ) =
        PacckageInfo(
            popMap.id,
            popMap.uid,
            getPopmapDetailsStatus(context, popmapDetails),
            // 2 is the default language id
            popMap.getPopMapTitle(popmapDetails?.languageId ?: 2),
            popmapDownloading,
            Utility.findPackageSizeOnDisk(context, popMap.uid)
        )

    @JvmStatic
    fun createDocInfoListItem(
        context: Context,
        color: Int,
        account: Account,
        popMap: PopMap,
        popmapDetails: PopmapDetails?,
    ): List<DocInfo> {
        // Entries are appended in this order: transport maps, tour documents, marketplace, then
        // operator info.
        val out = ArrayList<DocInfo>()

        // Each level that has a transport map yields one entry. Its path is built from the
        // transport map's own uid rather than the details uid that addItemToFile uses, and the
        // file name comes from the map's file path.
        val mapInfo = if (popmapDetails?.levels == null) emptyList<DocInfo>() else
            popmapDetails.levels.filter { it.transportMap != null }
                .map {
                    DocInfo(
                        context.getString(R.string.Label_PopMapOverflowMenu_TransportMap),
                        DocType.TransportMap,
                        color,
                        popmapDetails.publicName,
                        context.filesDir.absolutePath +
                                File.separator +
                                it.transportMap?.uid +
                                File.separator +
                                Utility.getNameFromPath(it.transportMap?.file ?: "")
                    )
                }
        // The local file is looked up with the device language. If it exists, the entry opens it
        // as a TravelDocument. Otherwise it falls back to the URL for the device language, while
        // the name and title use the details language or 2.
        val docs = popMap.tourDocuments?.map {
            val dest = it.getTourDocDownloadableDestination(context,
                Utility.deviceLanguageId
            )
            DocInfo(
                it.getName(popmapDetails?.languageId ?: 2),
                if (dest != null && dest.exists()) DocType.TravelDocument else DocType.TravelDocumentUrl,
                color,
                popMap.getPopMapTitle(popmapDetails?.languageId ?: 2),
                dest?.takeIf { file -> file.exists() }?.absolutePath
                    ?: it.getUrl(Utility.deviceLanguageId)
            )
        } ?: listOf()

        out.addAll(mapInfo)
        out.addAll(docs)

        if (popmapDetails != null) {
            // A marketplace entry is added only when details exist and the account's advertisement
            // for this popmap has a link in the details language.
            account.getAdvertisement(popmapDetails.id)
                ?.marketplace
                ?.getLink(popmapDetails.languageId)
                ?.let { link ->
                    out.add(
                        DocInfo(
                            context.getString(R.string.Label_PopMapOverflowMenu_Marketplace),
                            DocType.Marketplace,
                            color,
                            popmapDetails.publicName,
                            link
                        )
                    )
                }
        }

        // A blank or missing info page adds nothing. Otherwise the entry has an empty title and
        // the info page text as its target.
        account.brandingData?.infoPage
            ?.takeIf { it.isNotBlank() }
            ?.let {
                out.add(
                    DocInfo(
                        context.getString(R.string.Label_PopMapOverflowMenu_OperatorInfo),
                        DocType.OperatorInfo,
                        color,
                        "",
                        account.brandingData?.infoPage
                    )
                )
            }
        return out
    }

    /**
     * A direct field mapping: the package list and login name are passed through unchanged.
     */
    fun createListItemAccountInfo(
        account: Account, pacckageInfos: List<PacckageInfo>, color: Int,
        accountLoginName: String?
    ): AccountInfo =
        AccountInfo(
            account.id,
            account.operatorName,
            account.date,
            pacckageInfos,
            color,
            accountLoginName
        )

    /**
     * The topics come in a fixed order. For example, appNameTag "x", appLang "en", popMap id 5,
     * accountId 7, no location and no account give x, app_lang_en, popmap_id_5, account_id_7,
     * location_id_unknown, operator_id_unknown and group_id_unknown.
     */
    fun createSubscriptionTopicsWith(
        popMap: PopMap,
        popmapDetails: PopmapDetails? = null,
        appNameTag: String? = null,
        appLang: String? = null,
        account: Account? = null,
    ): Array<String> {
        val out = ArrayList<String>()
        if (appNameTag != null) out.add(appNameTag)
        if (appLang != null) out.add("app_lang_$appLang")
        // The language topic needs details and uses the first package whose languageId matches
        // theirs. With no match it is left out.
        if (popmapDetails != null) popMap.packages?.firstOrNull { it.languageId == popmapDetails.languageId }
            ?.let { out.add("popmap_lang_${it.languageId}_${it.languageTag}") }
        out.add("popmap_id_${popMap.id}")
        out.add("account_id_${popMap.accountId}")
        out.add("location_id_${popMap.location?.id ?: "unknown"}")
        out.add("operator_id_${account?.operatorId ?: "unknown"}")
        out.add("group_id_${account?.groupId ?: "unknown"}")
        return out.toTypedArray()
    }

    /**
     * Concatenates the topics of each pair with no app name or app language and no deduplication.
     * Two popmaps under one account therefore repeat the operator_id and group_id topics.
     */
    fun createSubscriptionTopicsWith(
        pairs: List<Pair<PopMap, PopmapDetails>>,
        account: Account?,
    ) = pairs.map { createSubscriptionTopicsWith(it.first, it.second, account = account) }
        .flatMap { it.asList() }.toTypedArray()
}
