/*
 * Keeps the marketplace user and each popmap's marketplace list in Realm and returns detached
 * copies. The write methods must run inside a write transaction.
 */
package io.belrenix.pop_app_android.storage.database.dao

import io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser
import io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
import io.realm.Realm

class MarketPlaceUserDao(val realm: Realm) {

    fun addOrUpdate(user: MarketPlaceUser) {
        realm.insertOrUpdate(user)
    }

    fun getMarketPlaceUserCopy(): MarketPlaceUser? {
        // Returns the first MarketPlaceUser found, or null when none is stored; delete below
        // removes all of them.
        return realm.where(MarketPlaceUser::class.java).findFirst()?.let {
            realm.copyFromRealm(it)
        }
    }

    fun delete() {
        realm.delete(MarketPlaceUser::class.java)
    }

    fun count(): Long {
        return realm.where(MarketPlaceUser::class.java).count()
    }

    fun replaceAllForPopMap(popmapId: Int, marketplaces: List<PopmapMarketPlace>) {
        // The old marketplaces for popmapId are deleted first so that entries missing from the new
        // list do not linger. The new items are inserted as given, without checking that their
        // popMapId matches.
        realm.apply {
            where(PopmapMarketPlace::class.java).equalTo("popMapId", popmapId).findAll().deleteAllFromRealm()
            insertOrUpdate(marketplaces)
        }
    }

    fun getPopmapMarketPlaces(popmapId: Int): List<PopmapMarketPlace> {
        return realm.where(PopmapMarketPlace::class.java)
            .equalTo("popMapId", popmapId).findAll().let {
                realm.copyFromRealm(it)
            }
    }

    fun getPopmapMarketPlaces(popmapId: Int, pointId: Int): List<PopmapMarketPlace> {
        return realm.where(PopmapMarketPlace::class.java)
            .equalTo("popMapId", popmapId)
            .and()
            .equalTo("point_id", pointId)
            .findAll().let {
                realm.copyFromRealm(it)
            }
    }
}
