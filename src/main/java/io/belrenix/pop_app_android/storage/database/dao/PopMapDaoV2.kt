/*
 * Manages PopMap records and their linked homes, locations and tour documents in Realm. Reads
 * return detached copies, and the single-item lookups throw IllegalStateException instead of
 * returning null when nothing matches. Stored popmaps are keyed by primaryKey, which addOrUpdate
 * fills in before writing and removePopmaps uses to find the rows to delete. Writes need an open
 * write transaction.
 */
package io.belrenix.pop_app_android.storage.database.dao

import io.belrenix.pop_app_android.storage.database.model.ChosenPackage
import io.belrenix.pop_app_android.storage.database.model.Home
import io.belrenix.pop_app_android.storage.database.model.Location
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.database.model.PopMapLocation
import io.belrenix.pop_app_android.storage.database.model.TourDocument
import io.realm.Realm

class PopMapDaoV2(val realm: Realm) {

    fun addOrUpdate(popMaps: List<PopMap>) {
        // Before insert or update set the primary key where it is missing
        popMaps.forEach {
            // The caller's own objects are changed here, so they keep the new key after this call
            // returns.
            if (it.primaryKey.isNullOrEmpty()) {
                it.setPrimaryKey()
            }
        }
        realm.insertOrUpdate(popMaps)
    }

    fun getAllCopy(): List<PopMap> {
        return realm.where(PopMap::class.java).findAll().let {
            realm.copyFromRealm(it)
        }
    }

    fun getPopMapsCopies(accountId: Int): List<PopMap> {
        return realm.where(PopMap::class.java)
            .equalTo("accountId", accountId)
            .findAll().let {
                realm.copyFromRealm(it)
            }
    }

    /**
     * Both conditions must hold, because chained equalTo calls are joined with AND.
     */
    fun getPopMapCopy(accountId: Int, uid: String): PopMap {
        return realm.where(PopMap::class.java)
            .equalTo("accountId", accountId)
            .equalTo("uid", uid)
            .findFirst()?.let {
                    realm.copyFromRealm(it)
            } ?: throw IllegalStateException("Popmap(accountId=$accountId, uid=$uid) not found!")
    }

    fun getPopMapCopy(popmapId: Int): PopMap {
        return realm.where(PopMap::class.java)
            .equalTo("id", popmapId)
            .findFirst()?.let {
                    realm.copyFromRealm(it)
            } ?: throw IllegalStateException("Popmap(accountId=$popmapId) not found!")
    }

    /**
     * Reads the key straight from the managed object; null means either no PopMap has this id or
     * its key is unset.
     */
    fun getPopMapPrimaryKey(popmapId: Int): String? {
        return realm.where(PopMap::class.java)
            .equalTo("id", popmapId)
            .findFirst()?.let {
                it.primaryKey
            }
    }

    fun removeChosenPackage(uid: String) {
        realm.where(ChosenPackage::class.java)
            .equalTo("uid", uid)
            .findAll()
            .deleteAllFromRealm()
    }

    fun removePopmaps(popMapsToClean: List<PopMap>) {
        // Matches by primaryKey, not by id, and deletes every row that shares that key.
        popMapsToClean.forEach { popmap ->
            realm.where(PopMap::class.java)
                .equalTo("primaryKey", popmap.primaryKey)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    fun removeAllAndRelatedForeign() {
        // Foreign fields can only be found through the links on each PopMap, so they are deleted
        // while those links still exist, before the Home, Location and TourDocument classes are
        // cleared below.
        realm.where(PopMap::class.java).findAll().let { popMapsResult ->
            popMapsResult.forEach { popMap ->
                popMap.home?.apply {
                    nameForeignFields.deleteAllFromRealm()
                    descriptionForeignFields.deleteAllFromRealm()
                }
                popMap.tourDocuments.forEach { tourDocument ->
                    tourDocument?.apply {
                        nameForeignFields.deleteAllFromRealm()
                        fileUrlForeignFields.deleteAllFromRealm()
                    }
                }
                popMap.location?.nameForeignFields?.deleteAllFromRealm()
            }
        }
        realm.apply {
            delete(Home::class.java)
            delete(Location::class.java)
            delete(PopMapLocation::class.java)
            delete(TourDocument::class.java)
        }
    }
}
