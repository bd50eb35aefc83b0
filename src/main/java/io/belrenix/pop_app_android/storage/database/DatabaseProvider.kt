/*
 * Hands out Realm instances from the default configuration set by RealmManager. executeTransaction
 * and use open an instance and close it when their block returns. The DAO getters open a fresh
 * instance by default, which the caller then owns and must close.
 */
package io.belrenix.pop_app_android.storage.database

import io.belrenix.pop_app_android.storage.database.dao.AccountDaoV2
import io.belrenix.pop_app_android.storage.database.dao.AdvertSpotDaoV2
import io.belrenix.pop_app_android.storage.database.dao.MarketPlaceUserDao
import io.belrenix.pop_app_android.storage.database.dao.PopMapDaoV2
import io.belrenix.pop_app_android.storage.database.dao.StarPointDaoV2
import io.belrenix.pop_app_android.storage.database.dao.UserPointDaoV2
import io.realm.Realm

import javax.inject.Inject

class DatabaseProvider @Inject constructor() {

    /**
     * Writes made in block commit together; an exception cancels the transaction, and it
     * propagates after the instance is closed.
     */
    fun executeTransaction(
        block: (realm: Realm) -> Unit
    ) {
        getRealm().use { realm ->
            realm.executeTransaction { block(realm) }
        }
    }

    /**
     * The result outlives the instance, so it should not be a managed Realm object, which is
     * invalid once closed.
     */
    fun <T> use(block: (realm: Realm) -> T): T =
        getRealm().use { block(it) }

    fun getAccountDao(realm: Realm = getRealm()) = AccountDaoV2(realm)

    fun getAdvertSpotDao(realm: Realm = getRealm()) = AdvertSpotDaoV2(realm)

    fun getPopMapDao(realm: Realm = getRealm()) = PopMapDaoV2(realm)

    fun getStarPointDao(realm: Realm = getRealm()) = StarPointDaoV2(realm)

    fun getUserPointDao(realm: Realm = getRealm()) = UserPointDaoV2(realm)

    fun getMarketPlaceUserDao(realm: Realm = getRealm()) = MarketPlaceUserDao(realm)

    private fun getRealm(): Realm = Realm.getDefaultInstance()
}
