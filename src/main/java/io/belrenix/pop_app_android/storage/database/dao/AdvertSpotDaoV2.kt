/*
 * Stores advert spots, replacing or clearing them all at once, and reads them back as detached
 * copies filtered by operator and location. The write methods expect an open write transaction on
 * the Realm.
 */
package io.belrenix.pop_app_android.storage.database.dao

import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.StarPointAdvert
import io.realm.Realm

class AdvertSpotDaoV2(val realm: Realm) {

    fun replaceAll(advertSpots: List<AdvertSpot>) {
        realm.apply {
            delete(AdvertSpot::class.java)
            delete(StarPointAdvert::class.java)
            insertOrUpdate(advertSpots)
        }
    }

    fun removeAllAndRelatedForeign() {
        // Name foreign fields are reached through each StarPointAdvert, so they are deleted before
        // the StarPointAdvert rows that link to them are removed below.
        realm.where(StarPointAdvert::class.java).findAll().let { spotAdvertsResult ->
            spotAdvertsResult.forEach { spotAdvert ->
                spotAdvert.nameForeignFields.deleteAllFromRealm()
            }
        }
        realm.apply {
            delete(StarPointAdvert::class.java)
            delete(AdvertSpot::class.java)
        }
    }

    fun getAll(): List<AdvertSpot> {
        return realm.copyFromRealm(realm.where(AdvertSpot::class.java).findAll())
    }

    fun getAdvertSpots(operatorId: Int, locationId: Int): List<AdvertSpot> {
        return realm.where(AdvertSpot::class.java)
            .equalTo("operatorId", operatorId)
            .and()
            .equalTo("locationId", locationId)
            .findAll().let {
                realm.copyFromRealm(it)
            }
    }
}
