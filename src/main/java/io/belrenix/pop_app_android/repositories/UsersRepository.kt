/*
 * Reads and saves user points of interest in the local database through the DatabaseProvider and
 * its user point DAO. Reads run inside database.use, and saves run inside
 * database.executeTransaction.
 */
package io.belrenix.pop_app_android.repositories

import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.UserPoi
import javax.inject.Inject

class UsersRepository @Inject constructor(
        val database: DatabaseProvider
) {
    fun getUserPoi(): List<UserPoi> =
            database.use { realm ->
                return@use database.getUserPointDao(realm).getAllCopies()
            }

    /**
     * Returns whatever the DAO's copy lookup gives for this id, which may be null.
     */
    fun getUserPoi(id: Int): UserPoi? =
            database.use { realm ->
                return@use database.getUserPointDao(realm).getUserPointCopy(id)
            }

    fun saveUserPoi(userPoi: UserPoi) =
            database.executeTransaction { realm ->
                database.getUserPointDao(realm).addOrUpdate(userPoi)
            }

}
