/*
 * Reads and writes Account and AccountLoginName records in the Realm given to the constructor.
 * Results come back as detached copies from copyFromRealm, so callers can hold and change them
 * without touching stored data. None of the write methods opens a transaction, so each must be
 * called inside an active write transaction on that Realm, or Realm throws.
 */
package io.belrenix.pop_app_android.storage.database.dao

import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.AccountLoginName
import io.belrenix.pop_app_android.storage.database.model.Advertisement
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry
import io.realm.Realm

class AccountDaoV2(val realm: Realm) {

    fun insertOrUpdate(account: Account) {
        realm.insertOrUpdate(account)
    }

    /**
     * Overwrites only accounts whose id is already stored, so this never adds new rows. For
     * example, given ids 1 and 5 when only 1 is present, account 1 is rewritten and account 5 is
     * skipped.
     */
    fun updateAll(accountList: List<Account>) {
        accountList.forEach { account ->
            val accountFound = realm.where(Account::class.java).equalTo("id", account.id).findFirst()
            if (accountFound != null) {
                realm.insertOrUpdate(account)
            }
        }
    }

    fun getAccountCopy(accountId: Int): Account? {
        return realm.where(Account::class.java).equalTo("id", accountId).findFirst()?.let {
            realm.copyFromRealm(it)
        }
    }

    fun getAllCopies(): List<Account> {
        return realm.where(Account::class.java).findAll().let { realm.copyFromRealm(it) }
    }

    /**
     * Copies every account whose id differs from accountId; if no account has that id, all
     * accounts are returned.
     */
    fun getAccountsExceptCopies(accountId: Int): List<Account> {
        return realm.where(Account::class.java).notEqualTo("id", accountId).findAll().let {
            realm.copyFromRealm(it)
        }
    }

    fun count(): Long {
        return realm.where(Account::class.java).count()
    }

    /**
     * Deletes every Account with this id and does nothing when none match.
     */
    fun removeAccount(accountId: Int) {
        realm.where(Account::class.java)
            .equalTo("id", accountId)
            .findAll()
            .deleteAllFromRealm()
    }

    fun removeAllAndRelatedForeign() {
        realm.apply {
            delete(BrandingData::class.java)
            delete(Advertisement::class.java)
            delete(RealmKeyAdvertisementEntry::class.java)
        }
    }

    fun insertOrUpdateAccountLoginName(accountId: Int, loginName: String) {
        realm.insertOrUpdate(AccountLoginName(accountId, loginName))
    }

    fun getAccountLoginNameCopy(accountId: Int): AccountLoginName? {
        return realm.where(AccountLoginName::class.java)
            .equalTo("accountId", accountId)
            .findFirst()?.let {
                realm.copyFromRealm(it)
            }
    }
}
