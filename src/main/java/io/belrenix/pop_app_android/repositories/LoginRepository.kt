/*
 * Writes login results to Realm and answers login-time checks. save stores the account, its pop
 * maps, star points not yet stored and its advert spots in one transaction, and marks the account
 * as current in Prefs. The other methods update a stored login name, count the stored accounts and
 * match a code's domain against the deep-link host string.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import android.util.Log
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.AdvertSpot
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.database.model.StarPoint
import io.belrenix.pop_app_android.storage.prefs.Prefs
import kt.belrenix.common.helpers.Utility
import javax.inject.Inject

class LoginRepository @Inject constructor(
    val context: Context,
    val prefs: Prefs,
    val database: DatabaseProvider
) {

    fun save(
        account: Account,
        popMaps: List<PopMap>,
        starPoints: List<StarPoint>,
        advertSpots: List<AdvertSpot>

    ) {
        database.executeTransaction { realm ->
            prefs.currentAccountId = account.id
            database.getAccountDao(realm).insertOrUpdate(account)
            database.getPopMapDao(realm).addOrUpdate(popMaps)
            // Star points not stored yet are added; a stored one keeps the popmap its details gave it.
            realm.insertOrUpdate(starPoints.filter { realm.where(StarPoint::class.java).equalTo("id", it.id).findFirst() == null })
            database.getAdvertSpotDao(realm).replaceAll(advertSpots)
        }
    }

    fun saveAccountLoginName(account: Account, loginName: String) {
        database.executeTransaction { realm ->
            database.getAccountDao(realm).insertOrUpdateAccountLoginName(account.id, loginName)
        }
    }

    fun hasAccounts(): Boolean {
        // hasAccounts starts false and is set only inside the use block, so the result is false
        // unless that block runs and the account count is above zero.
        var hasAccounts = false
        database.use { realm ->
            hasAccounts = database.getAccountDao(realm).count() > 0L
        }
        return hasAccounts
    }

    fun isUnlockGuideDomain(code: String): Boolean {
        return try {
            val domain = Utility.getDomainName(code)
            // This is a case-insensitive substring test, so a domain that is part of a longer host
            // also matches, and an empty domain always matches. Any exception from parsing is
            // logged and yields false.
            return context.getString(R.string.host_deep_link).contains(domain, ignoreCase = true)
        } catch (e: Exception) {
            Log.e("error unlock domain", "${e.message}")
            false
        }
    }

}
