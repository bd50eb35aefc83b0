/*
 * Gives the rest of the app access to accounts, popmaps and branding held in a database, and to
 * the current account id kept in Prefs. Each read opens the database through `database.use` and
 * returns copies from a DAO. Writes go through `database.executeTransaction`. The current account
 * id drives branding, document lists and marketplace checks, so switching it changes what those
 * methods return. Deleting an account removes only the popmaps that no other account still lists,
 * clearing their files and records before the account row itself goes.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.database.model.AccountLoginName
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.PopMap
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.storage.prefs.Prefs
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kt.belrenix.appmodels.model.AccountInfo
import kt.belrenix.appmodels.model.DocInfo
import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.DiskUtils
import kt.belrenix.common.helpers.PopmapUtils
import kt.belrenix.common.repositories.DownloadRepository

class AccountsRepository @Inject constructor(
    val context: Context,
    val prefs: Prefs,
    val database: DatabaseProvider,
    val popMapDetailsStorage: PopMapDetailsStorage,
    val downloadRepository: DownloadRepository
) {
    /**
     * Passes fixed hex colors as fallbacks. The same primary value is also used as the fallback
     * color in getAllAccountsInfos and getAllDocuments.
     */
    fun getBranding(): BrandingData {
        return getBranding(
            "#5f9988",
            "#0cbbc4",
            "#58A3FF"
        )
    }

    fun getBranding(
        primaryColor: String,
        secondaryColor: String,
        homeIconColor: String
    ): BrandingData {
        val account = getCurrentAccount()
        // If the id in prefs matches no stored account, default branding is built from the same
        // three colors.
        return account?.getBrandingData(
            primaryColor,
            secondaryColor,
            homeIconColor
        ) ?: BrandingData.defaultBrandingData(
            primaryColor,
            secondaryColor,
            homeIconColor
        )
    }

    /**
     * Returns null when the id in prefs has no stored account, for example after
     * prefs.removeCurrentAccount in deleteAccount.
     */
    fun getCurrentAccount(): Account? {
        return database.use {
            database.getAccountDao(it).getAccountCopy(getCurrentAccountId())
        }
    }

    fun getAccount(accountId: Int): Account? {
        return database.use {
            database.getAccountDao(it).getAccountCopy(accountId)
        }
    }

    fun getCurrentAccountId(): Int {
        return prefs.currentAccountId
    }

    @Throws(IOException::class)
    fun getLocalPopmapDetails(popMap: PopMap): PopmapDetails? {
        return popMapDetailsStorage.get(popMap.uid)
    }

    @Throws(IOException::class)
    fun getLocalPopmapDetails(accountId: Int): List<Pair<PopMap, PopmapDetails?>> {
        return getPopMaps(accountId)
            .map { Pair(it, getLocalPopmapDetails(it)) }
    }

    fun getAccounts(): List<Account> {
        return database.use {
            database.getAccountDao(it).getAllCopies()
        }
    }

    fun getPopMaps(): List<PopMap> {
        return database.use {
            database.getPopMapDao(it).getAllCopy()
        }
    }

    fun getPopMaps(accountId: Int): List<PopMap> {
        return database.use {
            database.getPopMapDao(it).getPopMapsCopies(accountId)
        }
    }

    fun getAccountLoginName(accountId: Int): AccountLoginName? {
        return database.use {
            database.getAccountDao(it).getAccountLoginNameCopy(accountId)
        }
    }


    fun getAccountsExcept(accountId: Int): List<Account> {
        return database.use {
            database.getAccountDao(it).getAccountsExceptCopies(accountId)
        }
    }

    @Throws(IOException::class)
    fun getAllAccountsInfos(): List<AccountInfo> {
        // For each account, builds one item per popmap, using the in-progress download flag from
        // downloadRepository, and drops items whose state is EMPTY. The primary color comes from
        // getBranding(), so every account's info is colored with the current account's branding.
        return getAccounts().map { account ->
            val uploadsList = getPopMaps(account.id)
                .map {
                    PopmapUtils.createPackageInfoListItem(
                        context,
                        it,
                        getLocalPopmapDetails(it),
                        downloadRepository.isDownloading(it.uid)
                    )
                }
            .filter { it.popmapState != PopMapStatus.EMPTY }

            PopmapUtils.createListItemAccountInfo(
                account,
                uploadsList,
                AppColorUtils.getPrimaryColor(getBranding(), "#5f9988") ,
                getAccountLoginName(account.id)?.name
            )
        }
    }


    @Throws(IOException::class)
    fun getAllDocuments(): List<DocInfo> {
        // Throws if no current account is set. Each popmap can yield several document items, and
        // flatMap joins them into one list.
        val account = getCurrentAccount() ?: throw IllegalStateException("Account should not be null")

        return getLocalPopmapDetails(getCurrentAccountId())
            .flatMap { (map, details)  ->
                PopmapUtils.createDocInfoListItem(
                    context,
                    AppColorUtils.getPrimaryColor(getBranding(), "#5f9988"),
                    account = account, popMap = map, popmapDetails = details)
            }
    }

    fun dbHasAccounts(): Boolean {
        return database.use {
            database.getAccountDao(it).count() > 0
        }
    }

    /**
     * Acts only when the current account is missing. It then selects the first stored account, or
     * leaves prefs unchanged if there are no accounts.
     */
    fun switchAccountToAvailable() {
        val acc = getCurrentAccount()

        if (acc == null) {
            database.use {
                database.getAccountDao(it).getAllCopies().firstOrNull()?.let {
                    prefs.currentAccountId = it.id
                }
            }
        }
    }

    fun switchAccountTo(account: Account) {
        switchAccountTo(account.id)
    }

    fun switchAccountTo(accountId: Int) {
        // The id is not checked here. If it names no stored account, getCurrentAccount later
        // returns null.
        prefs.currentAccountId = accountId
    }

    /**
     * Deletes the package folder first, then runs the device step, which removes nothing, and
     * finally drops the database record.
     */
    fun deletePopMap(popMap: PopMap){
        removePackageForPopMap(popMap)
        removeMapFromDevice(popMap)
        removefromDb(popMap)
    }

    private fun removeMapFromDevice(popMap: PopMap) {
        // Nothing is removed from the device here.
    }

    private fun removefromDb(popMap: PopMap) {
        database.executeTransaction {
            database.getPopMapDao(it).removeChosenPackage(popMap.uid)
        }
    }

    private fun removePackageForPopMap(popMap: PopMap) {
        // The package folder is filesDir/<uid>. It is deleted with all its contents.
        val f = File(context.filesDir.absolutePath + File.separator + popMap.uid)
        if (f.exists()) {
            DiskUtils.deleteRecursive(f)
        }
    }

    fun deleteAccount(accountId: Int) {
        // The active id is read before deletion so that the prefs check at the end compares
        // against the state before the account was removed.
        val activeAccountId = getCurrentAccountId()
        val accounts = getAccountsExcept(accountId).toMutableList()
        val popMapsToRemove = getPopMaps(accountId).toMutableList()

        // Keep popmaps that are still used by another account
        popMapsToRemove.toList().forEach {
            accounts.forEach { account ->
                getPopMaps(account.id).forEach { popmap ->
                    if (popmap.id == it.id) {
                        popMapsToRemove.remove(it)
                    }
                }
            }
        }

        popMapsToRemove.forEach { popmap ->
            deletePopMap(popmap)
        }

        // Inside one transaction, this clears the star points of every popmap linked to the
        // account, then removes the popmaps no other account lists, then removes the account row.
        database.executeTransaction { realm ->
            database.getPopMapDao(realm).getPopMapsCopies(accountId).forEach {
                database.getStarPointDao(realm).replaceAllForPopMap(it.id, listOf())
            }

            database.getPopMapDao(realm).removePopmaps(popMapsToRemove)
            database.getAccountDao(realm).removeAccount(accountId)
        }

        // Prefs are cleared only when the deleted account was the active one. Otherwise the
        // current selection stays.
        if (accountId == activeAccountId) {
            prefs.removeCurrentAccount()
        }
    }

    /**
     * Deletes every stored account whose id is absent from the given list. An empty list deletes
     * all accounts.
     */
    fun terminateNonExistingAccounts(accounts: List<Account>) {
        val dbAccounts = getAccounts()

        dbAccounts.forEach { dbAcc ->
            val isInList = accounts.any { accountFromList ->
                dbAcc.id == accountFromList.id
            }

            if (!isInList) {
                deleteAccount(dbAcc.id)
            }
        }
    }

    fun getPopMap(popmapId: Int): PopMap? {
        var result: PopMap? = null

        // The result is assigned inside the lambda. It stays null when no popmap has that id.
        database.use {
            result = database.getPopMapDao(it).getPopMapCopy(popmapId)
        }

        return result
    }

    fun getAllPopMaps(): List<PopMap> {
        var result = listOf<PopMap>()

        database.use {
            result = database.getPopMapDao(it).getAllCopy()
        }

        return result
    }

    /**
     * Deletes only the details storage files. Database records and package folders remain, and the
     * result of delete() is ignored.
     */
    fun deleteInstalledPopmaps() {
        getAllPopMaps()
            .map { popMapDetailsStorage.getStorageFile(it.uid) }
            .filter { it.exists() }
            .forEach { it.delete() }
    }

    fun allPopmapsNeedsUpdate(): Boolean {
        return prefs.allPopmasNeedsUpdate
    }

    fun isMarketplaceEnable(popMapId: Int): Boolean {
        val account = getCurrentAccount()

        // The inner return exits isMarketplaceEnable directly, so `?: false` applies only when
        // there is no current account. The method is true only if the account has the marketplace
        // enabled and the popmap's advertisement has a marketplace with a link.
        return account?.let {
            val marketPlaceEnabled = it.isMarketPlaceEnabled()
            val marketPlace = it.getAdvertisement(popMapId)?.marketplace

            return marketPlaceEnabled && marketPlace != null && marketPlace.hasLink()
        } ?: false
    }

    fun hasInfoPage(): Boolean {
        // Uses the current account's branding, or the defaults when no account is set.
        val brandingData = getBranding()
        return brandingData.isInfoPageEnabled()
    }
}
