/*
 * Stores and reads marketplace data in the local database: a single marketplace user record and
 * the marketplace entries attached to each popmap. Each method passes a realm from the
 * DatabaseProvider to the marketplace-user DAO and delegates to it. Reads run inside database.use
 * and return its result. Writes run inside database.executeTransaction.
 */
package io.belrenix.pop_app_android.repositories

import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser
import io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
import javax.inject.Inject

class PopmapMarketPlaceRepository @Inject constructor(
        val database: DatabaseProvider
) {

    fun getMarketPlaceUser(): MarketPlaceUser? =
            database.use { realm ->
                return@use database.getMarketPlaceUserDao(realm).getMarketPlaceUserCopy()
            }

    fun saveMarketPlaceUser(mpUser: MarketPlaceUser) =
            database.executeTransaction { realm ->
                database.getMarketPlaceUserDao(realm).addOrUpdate(mpUser)
            }

    fun deleteMarketPlace() {
        database.executeTransaction { realm ->
            database.getMarketPlaceUserDao(realm).delete()
        }
    }

    /**
     * The result is true when the DAO counts at least one stored marketplace user, and false when
     * the count is zero.
     */
    fun dbHasMarketPlaceAccounts(): Boolean {
        return database.use { realm ->
            return@use database.getMarketPlaceUserDao(realm).count() > 0
        }
    }

    /**
     * Each entry is stamped with popmapId and uid before the transaction, so the stored rows carry
     * the owning popmap and uid even if the caller left them unset. The DAO's replaceAllForPopMap
     * then receives the stamped list.
     */
    fun replaceAllForPopMap(uid: String, popmapId: Int, marketplaces: List<PopmapMarketPlace>) {
        marketplaces.forEach {
            it.popMapId = popmapId
            it.uid = uid
        }
        database.executeTransaction { realm ->
            database.getMarketPlaceUserDao(realm).replaceAllForPopMap(popmapId, marketplaces)
        }
    }

    fun getPopMapMarketPlaces(popmapId: Int): List<PopmapMarketPlace> {
        return database.use { realm ->
            database.getMarketPlaceUserDao(realm).getPopmapMarketPlaces(popmapId)
        }
    }

    /**
     * Takes the last entry the DAO returns for this popmap and point, so if several match, the
     * last one wins. An empty result gives null.
     */
    fun getPopMapMarketPlace(popmapId: Int, pointId: Int): PopmapMarketPlace? {
        return database.use { realm ->
            database.getMarketPlaceUserDao(realm).getPopmapMarketPlaces(popmapId, pointId).lastOrNull()
        }
    }
}
