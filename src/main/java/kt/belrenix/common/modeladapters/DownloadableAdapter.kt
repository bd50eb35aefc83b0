/*
 * Turns stored model records into Downloadable pairs of a remote URL and a local File inside the
 * app's private files directory, with one subfolder per kind of asset. Each builder forms the path
 * from filesDir, a separator, the folder name, another separator and the filename that
 * Utility.extractFilenameFromUrlString takes from the URL. It returns null when that URL is null
 * or empty, except for the StarPoint image list. The destination helpers call a builder and keep
 * only its destination, so callers reuse the same path rules.
 */
package kt.belrenix.common.modeladapters

import android.content.Context
import android.text.TextUtils
import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.Home
import io.belrenix.pop_app_android.storage.database.model.Package
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.database.model.TourDocument
import java.io.File
import kt.belrenix.appmodels.mapflow.model.Guide
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.models.Downloadable

/**
 * Returns one Downloadable per entry of images with no empty check, so an empty list gives an
 * empty result and every id is used as the remote URL as it stands.
 */
fun StarPoint.downloadablesForImage(context: Context): List<Downloadable> {

    // Two ids whose extracted filenames match map to the same local file in starLocationImages.
    val items = this.images.map { id ->

        val localFilePath = String.format(
            "%s%s%s%s%s",
            context.filesDir,
            File.separator,
            "starLocationImages",
            File.separator,
            Utility.extractFilenameFromUrlString(id)
        )

        val localFile = File(localFilePath)
        val downloadableRemoteUrl = id

        return@map Downloadable(downloadableRemoteUrl, localFile)
    }

    return items
}


/**
 * Uses the same starLocationImages folder as the StarPoint images, so an icon and an image with
 * equal filenames share one destination.
 */
fun StarPoint.downloadableForCategoryIcon(
    context: Context
): Downloadable? {

    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "starLocationImages",
        File.separator,
        Utility.extractFilenameFromUrlString(this.category.url)
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)
    // A missing category or URL becomes an empty string, which the check below turns into a null
    // result.
    val downloadableRemoteUrl = this.category?.url ?: ""

    val isUrlNotEmpty = downloadableRemoteUrl.isNotEmpty()

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}


fun BrandingData.downloadableForLogoImg(context: Context): Downloadable? {

    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "operatorLogoImages",
        File.separator,
        Utility.extractFilenameFromUrlString(this.urlLogo)
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)
    val downloadableRemoteUrl = this.urlLogo

    // isNullOrEmpty treats null and "" alike, while a whitespace-only URL still passes and yields
    // a Downloadable.
    val isUrlNotEmpty = !downloadableRemoteUrl.isNullOrEmpty()

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}


/**
 * Null whenever urlLogo is null or empty, because the builder then returns null.
 */
fun BrandingData.logoDestination(context: Context): File? {
    return this.downloadableForLogoImg(context)?.destination
}



fun AdvertSpot.downloadableForSound(context: Context): Downloadable? {

    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "advertSpotSounds",
        File.separator,
        Utility.extractFilenameFromUrlString(this.soundUrl)
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)
    val downloadableRemoteUrl = this.soundUrl

    val isUrlNotEmpty = !downloadableRemoteUrl.isNullOrEmpty()

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}


/**
 * Turns the nullable destination into a String, so a missing sound URL comes back as "" and
 * callers must test for emptiness rather than null.
 */
fun AdvertSpot.getSoundDownloadableDestinationPath(context: Context): String {
    val destinationFile = this.downloadableForSound(context)?.destination
    val path = destinationFile?.path
    val pathIsNotNull = path != null

    return if (pathIsNotNull) {
        path
    } else {
        ""
    }
}

/**
 * Cover pictures go under coverPictures and follow the same null-on-empty rule as the other
 * builders.
 */
fun PopMap.downloadableForCoverage(context: Context): Downloadable? {

    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "coverPictures",
        File.separator,
        Utility.extractFilenameFromUrlString(this.coverPicture)
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)
    val downloadableRemoteUrl = this.coverPicture

    val isUrlNotEmpty = !downloadableRemoteUrl.isNullOrEmpty()

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}


fun Home.downloadableForImage(context: Context): Downloadable?  {

    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "homeLocationImages",
        File.separator,
        Utility.extractFilenameFromUrlString(this.url)
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)
    val downloadableRemoteUrl = this.url

    val isUrlNotEmpty = !downloadableRemoteUrl.isNullOrEmpty()

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}

/**
 * id picks which of the document's files to use through getFileUrl, and the result is stored under
 * tourDocuments.
 */
fun TourDocument.downloadableForTourDocument(context: Context, id: Int): Downloadable?  {

    val downloadableRemoteUrl: String = this.getFileUrl(id)

    // getFileUrl is called a second time here for the filename, so the destination matches the
    // remote URL only while both calls return the same value.
    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "tourDocuments",
        File.separator,
        Utility.extractFilenameFromUrlString(this.getFileUrl(id))
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)

    // TextUtils.isEmpty is true for null or zero length, the same test as the isNullOrEmpty checks
    // in the other builders.
    val isUrlNotEmpty = !TextUtils.isEmpty(downloadableRemoteUrl)

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}

/**
 * Null when getFileUrl(id) returns an empty or null URL.
 */
fun TourDocument.getTourDocDownloadableDestination(context: Context, id: Int): File? {
    return this.downloadableForTourDocument(context, id)?.destination
}

/**
 * Language flag images are stored under flagsLocationImages, and the result is null when
 * languageFlag is null or empty.
 */
fun Package.downloadableForLanguageFlags(context: Context): Downloadable?  {

    val downloadableLocalFilePath = String.format(
        "%s%s%s%s%s",
        context.filesDir,
        File.separator,
        "flagsLocationImages",
        File.separator,
        Utility.extractFilenameFromUrlString(this.languageFlag)
    )

    val downloadableLocalFile = File(downloadableLocalFilePath)
    val downloadableRemoteUrl = this.languageFlag

    val isUrlNotEmpty = !TextUtils.isEmpty(this.languageFlag)

    return if (isUrlNotEmpty) {
        Downloadable(
            downloadableRemoteUrl,
            downloadableLocalFile
        )
    } else {
        null
    }
}

fun Package.getLanguageFlagDestination(context: Context): File? {
    return this.downloadableForLanguageFlags(context)?.destination
}

/**
 * Unlike the other builders, this one joins filesDir.absolutePath with string concatenation
 * instead of String.format, giving <absolute files dir>/guide/<extracted filename>.
 */
fun Guide.createGuideDownloadable(context: Context): Downloadable? {

    val isNewImg = !TextUtils.isEmpty(this.picture)
    val downloadableRemoteUrl = this.picture

    var downloadableLocalFilePath = ""
    var localFile: File

    if(isNewImg) {
        downloadableLocalFilePath = (
                context.filesDir.absolutePath
                        + File.separator + "guide"
                        + File.separator + Utility.extractFilenameFromUrlString(this.picture)
        )

        localFile = File(downloadableLocalFilePath)
        // The !! cannot fail here, because isNewImg is false whenever picture is null.
        return Downloadable(
                downloadableRemoteUrl!!,
                localFile
        )

    } else {
        return null
    }
}

/**
 * Null when picture is null or empty, otherwise the File under the guide folder.
 */
fun Guide.getGuideDownloadableDestination(context: Context): File? {
    return this.createGuideDownloadable(context)?.destination
}
