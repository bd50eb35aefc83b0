/*
 * Stores star points grouped by popmap, replaces a popmap's whole set at once and returns detached
 * copies. Replacement must run inside a write transaction.
 */
package io.belrenix.pop_app_android.storage.database.dao

import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.realm.Realm

class StarPointDaoV2(val realm: Realm) {

    fun replaceAllForPopMap(popmapId: Int, starPoints: List<StarPoint>) {
        realm.apply {
            where(StarPoint::class.java).equalTo("popmapId", popmapId).findAll().deleteAllFromRealm()
            insertOrUpdate(starPoints)
        }
    }

    fun getStarPointsForPopMap(popmapId: Int): List<StarPoint> {
        return realm.where(StarPoint::class.java)
            .equalTo("popmapId", popmapId)
            .findAll().let {
                realm.copyFromRealm(it)
            }
    }

    fun getStarPoint(id: Int): StarPoint {
        return realm.where(StarPoint::class.java)
            .equalTo("id", id)
            .findFirst()?.let {
                realm.copyFromRealm(it)
            } ?: throw IllegalStateException("StarPoi(spId=$id) not found!")
    }

    fun getAllCopies(): List<StarPoint> {
        return realm.where(StarPoint::class.java).findAll().let {
            realm.copyFromRealm(it)
        }
    }
}
