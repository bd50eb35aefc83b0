/*
 * Reads star points and advert spots for a popmap from the local database, and rewrites a popmap's
 * star points. Every method gets a realm through the DatabaseProvider and delegates to the
 * matching DAO. The advert spot lookup also combines the current account, taken from prefs, with
 * the popmap's location.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.prefs.Prefs
import javax.inject.Inject

class StarpointsRepository @Inject constructor(
        val context: Context,
        val prefs: Prefs,
        val database: DatabaseProvider
) {

    fun getStarpointsForPopMap(popmapId: Int): List<StarPoint> =
            database.use { realm ->
                return@use database.getStarPointDao(realm).getStarPointsForPopMap(popmapId)
            }

    fun getStarpoint(id: Int): StarPoint? {
        return database.use { realm ->
            return@use database.getStarPointDao(realm).getStarPoint(id)
        }
    }

    fun getAdvertSpots(popmapId: Int) : List<AdvertSpot> {
        return database.use { realm ->
            val usr = database.getAccountDao(realm).getAccountCopy(prefs.currentAccountId)
            // Inside this with block, location is the popmap copy's location. A missing account or
            // location is passed as -1 instead of skipping the query, so the DAO decides what -1
            // matches.
            with (database.getPopMapDao(realm).getPopMapCopy(popmapId)) {
                return@use with(database.getAdvertSpotDao(realm)) {
                    getAdvertSpots(usr?.operatorId ?: -1, location?.id ?: -1)
                }
            }
        }
    }

    /**
     * Each star point gets popmapId before the transaction, so the stored items carry the popmap
     * they are saved under.
     */
    fun replaceAllForPopMap(popmapId: Int, starpoints: List<StarPoint>) {
        starpoints.forEach { starPoint ->
            starPoint.setPopmapId(popmapId)
        }

        database.executeTransaction { realm ->
            database.getStarPointDao(realm).replaceAllForPopMap(popmapId, starpoints)
        }
    }
}
