/*
 * Stores user points of interest per location and returns detached copies. The single-item lookup
 * throws IllegalStateException when the id is missing, and writes need an open write transaction.
 */
package io.belrenix.pop_app_android.storage.database.dao

import io.belrenix.pop_app_android.storage.database.model.LocationInterface
import io.belrenix.pop_app_android.storage.database.model.UserPoi
import io.realm.Realm

class UserPointDaoV2(val realm: Realm) {

    /**
     * Only the location's id is used, so any LocationInterface with the same id gives the same
     * list.
     */
    fun getUserPois(location: LocationInterface): List<UserPoi> {
        return realm.where(UserPoi::class.java)
            .equalTo("locationId", location.id)
            .findAll().let {
                realm.copyFromRealm(it)
            }
    }

    fun addOrUpdate(userPoi: UserPoi) {
        realm.insertOrUpdate(userPoi)
    }

    fun deleteUserPoi(userPoi: UserPoi) {
        // Deletes all rows with this id and does nothing if none exist.
        realm.where(UserPoi::class.java)
            .equalTo("id", userPoi.id)
            .findAll()
            .deleteAllFromRealm()
    }

    fun getUserPointCopy(userPointId: Int): UserPoi {
        return realm.where(UserPoi::class.java)
            .equalTo("id", userPointId)
            .findFirst()?.let {
            realm.copyFromRealm(it)
        } ?: throw IllegalStateException("UserPoi(userPointId=$userPointId) not found!")
    }

    fun getAllCopies(): List<UserPoi> {
        return realm.where(UserPoi::class.java).findAll().let {
            realm.copyFromRealm(it)
        }
    }
}
