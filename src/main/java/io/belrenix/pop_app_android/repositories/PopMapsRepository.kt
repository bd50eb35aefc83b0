/*
 * Reads and writes accounts, maps and advert spots in a Realm-backed database, keeps per-map
 * details in a separate detail storage, and keeps a few flags in preferences. Reads run inside
 * database.use, and writes run inside executeTransaction. The current account is read from
 * prefs.currentAccountId on each call. Both map-list getters first act on the prefs.mapNeedsUpdate
 * flag by rewriting every stored details record before they query. allUpdatableDownloadables walks
 * all stored entities to collect the files they reference.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.storage.prefs.Prefs
import java.io.File
import javax.inject.Inject
import kt.belrenix.common.helpers.PopmapUtils
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.modeladapters.downloadableForCategoryIcon
import kt.belrenix.common.modeladapters.downloadableForCoverage
import kt.belrenix.common.modeladapters.downloadableForImage
import kt.belrenix.common.modeladapters.downloadableForLanguageFlags
import kt.belrenix.common.modeladapters.downloadableForLogoImg
import kt.belrenix.common.modeladapters.downloadableForSound
import kt.belrenix.common.modeladapters.downloadableForTourDocument
import kt.belrenix.common.modeladapters.downloadablesForImage
import kt.belrenix.common.models.Downloadable
import kt.belrenix.common.schedulers.SchedulersProvider

class PopMapsRepository @Inject constructor(
    val context: Context,
    val popMapDetailsStorage: PopMapDetailsStorage,
    val schedulers: SchedulersProvider,
    val prefs: Prefs,
    val database: DatabaseProvider
) {
    fun getAccount(accountId: Int): Account? {
        return database.use { realm -> database.getAccountDao(realm).getAccountCopy(accountId) }
    }

    fun getAccounts(): List<Account> {
        return database.use { realm -> database.getAccountDao(realm).getAllCopies() }
    }
    /**
     * Returns only the current account's maps. When prefs.mapNeedsUpdate is set, each stored map's
     * details get their version replaced by the literal "update" and are saved back, and maps
     * without details are skipped by the safe calls. The flag is cleared only after the loop, so
     * an exception inside it leaves the flag set and the rewrite runs again on the next call.
     */
    fun getCurrentAccountPopMaps(): List<PopMap> {
        if (prefs.mapNeedsUpdate) {
            // Mark every stored map details as outdated
            getAllPopMaps().map { getLocalPopmapDetails(it) }.forEach {
                it?.version = "update"
                it?.let { details ->
                    savePopMapDetails(details)
                }
            }
            prefs.mapNeedsUpdate = false
        }
        return database.use { realm -> database.getPopMapDao(realm).getPopMapsCopies(prefs.currentAccountId) }
    }
    /**
     * Uses the same flag handling as getCurrentAccountPopMaps, then pairs each stored account with
     * its maps. Each account opens its own database.use block, so three accounts mean four
     * database sessions in all, counting the one in getAccounts.
     */
    fun getAllAccountPopMaps(): List<Pair<Account, List<PopMap>>> {
        if (prefs.mapNeedsUpdate) {
            // Mark every stored map details as outdated
            getAllPopMaps().map { getLocalPopmapDetails(it) }.forEach {
                it?.version = "update"
                it?.let { details ->
                    savePopMapDetails(details)
                }
            }
            prefs.mapNeedsUpdate = false
        }

        return getAccounts().map { Pair(it, database.use { realm -> database.getPopMapDao(realm).getPopMapsCopies(it.id) }) }
    }

    fun getCurrentAccountPopMap(uid: String): PopMap? {
        return database.use { realm -> database.getPopMapDao(realm).getPopMapCopy(prefs.currentAccountId, uid) }
    }

    fun getAllPopMaps(): List<PopMap> {
        return database.use { realm -> database.getPopMapDao(realm).getAllCopy() }
    }

    fun getPopMap(id: Int): PopMap {
        return database.use { realm -> database.getPopMapDao(realm).getPopMapCopy(id) }
    }

    fun saveAllPopMaps(popMaps: List<PopMap>) {
        database.executeTransaction { realm ->
            database.getPopMapDao(realm).addOrUpdate(popMaps)
        }
    }

    /**
     * Each DAO first removes all its rows together with their related foreign rows, then writes
     * the new list. Any account, map or advert spot missing from the arguments is therefore gone
     * afterwards. The removal must stay ahead of the write for each DAO, or the fresh rows would
     * be deleted too.
     */
    fun saveHandShake(accounts: List<Account>, popMaps: List<PopMap>, advertSpots: List<AdvertSpot>) {
        database.executeTransaction { realm ->
            database.getAccountDao(realm).removeAllAndRelatedForeign()
            database.getAccountDao(realm).updateAll(accounts)
            database.getPopMapDao(realm).removeAllAndRelatedForeign()
            database.getPopMapDao(realm).addOrUpdate(popMaps)
            database.getAdvertSpotDao(realm).removeAllAndRelatedForeign()
            database.getAdvertSpotDao(realm).replaceAll(advertSpots)
        }
    }

    /**
     * Collects downloadables from every stored entity: account logos, star point images and
     * category icons, advert sounds, and, for each map, its coverage, home image, tour documents
     * and package language flags. Every null from an adapter is skipped, so the array holds only
     * what the adapters produced.
     */
    fun allUpdatableDownloadables(): Array<Downloadable> {
        val downloadables = ArrayList<Downloadable>()
        database.use { realm ->
            database.getAccountDao(realm).getAllCopies()
                .forEach { it.brandingData?.downloadableForLogoImg(context)?.let { downloadable -> downloadables.add(downloadable) } }
            database.getStarPointDao(realm).getAllCopies().forEach {
                // A star point's category icon is considered only when its image list is non-null,
                // so a point without images adds no icon either.
                it.downloadablesForImage(context)?.let { images ->
                    downloadables.addAll(images)
                    it.downloadableForCategoryIcon(context)?.let { downloadable -> downloadables.add(downloadable) }
                }
            }
            database.getAdvertSpotDao(realm).getAll()
                .forEach { it.downloadableForSound(context)?.let { downloadable -> downloadables.add(downloadable) } }
            database.getPopMapDao(realm).getAllCopy().forEach {
                it.downloadableForCoverage(context)?.let { downloadable -> downloadables.add(downloadable) }
                it.home?.downloadableForImage(context)?.let { downloadable -> downloadables.add(downloadable) }
                // Tour documents are resolved with the device language id, so the result depends
                // on the device setting at call time.
                it.tourDocuments?.forEach { tourDoc -> tourDoc.downloadableForTourDocument(context,  Utility.deviceLanguageId)?.let { downloadable -> downloadables.add(downloadable) } }
                it.packages?.forEach { pkg -> pkg.downloadableForLanguageFlags(context)?.let { downloadable -> downloadables.add(downloadable) } }
            }
        }

        return downloadables.toTypedArray()
    }

    fun getLocalPopmapDetails(popMap: PopMap): PopmapDetails? {
        return getLocalPopmapDetails(popMap.uid)
    }

    fun getLocalPopmapDetails(uid: String): PopmapDetails? {
        return popMapDetailsStorage.get(uid)
    }

    fun getMockPopmapDetails() = popMapDetailsStorage.getMock()

    fun clearCacheToLight(uid: String) {
        // Can fail in two ways. The !! throws NullPointerException when the current account has no
        // map with this uid. The Exception "details is empty" is thrown when that map has no
        // stored details.
        getLocalPopmapDetails(getCurrentAccountPopMap(uid)!!)?.let { PopmapUtils.clearCache(context, it) } ?: throw Exception("details is empty")
    }

    fun savePopMapDetails(popMapDetails: PopmapDetails) {
        popMapDetailsStorage.save(popMapDetails)
    }


    fun getAccountDownloadOption(): Account.DownloadOption {
        // Falls back to FULL_LIGHT when prefs.currentAccountId matches no stored account or when
        // that account's option is null.
        return getAccount(prefs.currentAccountId)?.downloadOption ?: Account.DownloadOption.FULL_LIGHT
    }

    fun isMessageBoxSeen(uid: String): Boolean = prefs.isMessageBoxSeen(uid)

    fun setMessageBoxSeen(uid: String) = prefs.setMessageBoxSeen(uid)

    /**
     * Builds a new hash map of fixed label strings to ids on every call, with the same content for
     * every uid. Ids are not unique: for example, "sant andrea", "sant elena" and "santa veronica"
     * all map to 2617, and several labels map to -1. Lookups must match the label text exactly,
     * spaces included.
     */
    fun getTfLabels(uid: String): Map<String, Int> {
        // Fixed classifier labels mapped to point ids
        return hashMapOf(
            "altare confessione" to 2615,
            "altare di s gerolamo" to 2612,
            "altare di san leone" to 2619,
            "altare papa pio" to 2621,
            "capella del coro" to 2627,
            "cappella del sacramento 1" to 2611,
            "cappella del sacramento 2" to 2611,
            "cappella della presentazione" to 2630,
            "cappella gregoriana" to 2613,
            "cappella s sebastiano" to 2609,
            "clemente" to -1,
            "fonte battesimale" to 2633,
            "matilde di canossa" to 2610,
            "monumento maria clementina" to 2632,
            "monumento papa alessandro" to 2618,
            "monumento papa benedetto xv" to 2631,
            "monumento papa innocenzo viii" to 2629,
            "monumento papa innocenzo xi" to 2626,
            "monumento papa leone" to -1,
            "monumento papa pio" to 2623,
            "monumento san pio" to 2628,
            "papa leone" to -1,
            "pieta" to 2607,
            "porta santa" to 2606,
            "san giuseppe" to 2620,
            "sant andrea" to 2617,
            "san longinus" to -1,
            "sant elena" to 2617,
            "santa veronica" to 2617,
            "statua bronzo di san pietro " to 2614,
            "transfigurazione" to 2624,
            "tribuna della cattedra" to 2616,
            "unknown" to -1
        )

    }

    fun getTfModel(uid:String): File? {
        return when (uid) {
            else -> null
        }
    }

}
