/*
 * Builds DetailsItem values for a map's point, home, header, star point and user point, each
 * wrapped in an Rx Single. Most methods start from getMap, which loads the locally stored
 * PopmapDetails for a uid. They then combine those details with branding colors from the accounts
 * repository and convert the result into a DetailsItem. Lookups run inside the Single, so absent
 * data surfaces as an error signal rather than as a null item. getUserPoint alone skips the stored
 * map.
 */
package io.belrenix.pop_app_android.interactors

import android.content.Context
import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.PopMapsRepository
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository
import io.belrenix.pop_app_android.repositories.StarpointsRepository
import io.belrenix.pop_app_android.repositories.UsersRepository
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.reactivex.Single
import javax.inject.Inject
import kt.belrenix.appmodels.mapflow.model.DetailsItem
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.modeladapters.toDetailsItem
import kt.belrenix.server.NetworkClient

class DetailsInteractor @Inject constructor(
    private val context: Context,
    private val accountRepository: AccountsRepository,
    private val popMapsRepository: PopMapsRepository,
    private val usersRepository: UsersRepository,
    private val starpointsRepository: StarpointsRepository,
    private val popmapMarketPlaceRepository: PopmapMarketPlaceRepository,
    @Suppress("UNUSED_PARAMETER") private val apiService: NetworkClient,
    @Suppress("UNUSED_PARAMETER") private val resources: AppResourceRepository
) {
    /**
     * A null uid fails at once. Otherwise the local lookup runs only on subscription, and a
     * missing record fails the Single with IllegalStateException.
     */
    private fun getMap(uId: String?): Single<PopmapDetails> =
        if (uId == null) Single.error(IllegalStateException("can't be null, uid=$uId"))
        else Single.fromCallable {
            popMapsRepository.getLocalPopmapDetails(uId) ?: throw IllegalStateException("Details can't be null, uid=$uId")
        }

    /**
     * Finds point id within the map's levels. The level's type sets the two booleans passed to
     * toDetailsItem: a type of "Outdoor" gives true then false, because the match ignores case.
     */
    fun getPoint(uId: String, id: Int) = getMap(uId)
        .map { details ->
            val primary = AppColorUtils.getPrimaryColor(
                accountRepository.getBranding(
                    "#5f9988",
                    "#0cbbc4",
                    "#58A3FF"
                ),
                "#5f9988"
            )
            // Title and link come from the marketplace entry keyed by map id and point id, and
            // both are null when no entry exists.
            val title = getMpTitleLink(details.id, id).first
            val link = getMpTitleLink(details.id, id).second
            // Picks the first level that holds the point. Null levels reach the throw below, but
            // non-null levels with no match make first throw NoSuchElementException instead.
            details.levels?.first { level ->
                level.points?.any { it.id == id } ?: false
            }?.let { level ->
                level.points?.firstOrNull { it.id == id }?.toDetailsItem(context,
                    primary,
                    link,
                    title,
                    level.type.contains("outdoor", true),
                    level.type.contains("outdoor", true).not(),
                    details.slideShowTemplate)
            } ?: throw IllegalStateException("No point $id, uid=$uId")
        }

    /**
     * @return details item of the map's home; fails when there's none
     */
    fun getHome(uId: String) =
        getMap(uId)
            .map { it.home to it.languageId }
            .map { (home, lang) ->
                val branding =
                    accountRepository.getBranding(
                        "#5f9988",
                        "#0cbbc4",
                        "#58A3FF"
                    )
                // A map without a home fails the Single (Rx carries no null item).
                home?.toDetailsItem(
                    context,
                    lang,
                    AppColorUtils.getHomeMarkerColor(branding, "#58A3FF")
                ) ?: throw IllegalStateException("No home, uid=$uId")
            }

    /**
     * The header goes to toDetailsItem without a null check, unlike home and star point, and only
     * the secondary color is derived from branding.
     */
    fun getHeader(uId: String) =
        getMap(uId)
            .map { it.header }
            .map {
                val branding = accountRepository.getBranding(
                    "#5f9988",
                    "#0cbbc4",
                    "#58A3FF"
                )
                it.toDetailsItem(
                    context,
                    AppColorUtils.getSecondaryColor(branding, "#0cbbc4")
                )
            }

    /**
     * Branding is read eagerly when this is called, not on subscription. The point is looked up by
     * id alone: uId is not used and no map is loaded.
     */
    fun getUserPoint(uId: String, id: Int): Single<DetailsItem> {
        val branding = accountRepository.getBranding(
            "#5f9988",
            "#0cbbc4",
            "#58A3FF"
        )
        return Single.fromCallable {
            usersRepository.getUserPoi(id)
        }.map {
            it.toDetailsItem(
                context,
                AppColorUtils.getSecondaryColor(branding, "#0cbbc4")
            )
        }
    }

    /**
     * The stored map is needed only for its languageId. The star point itself is fetched by id
     * alone, yet a missing map still fails the Single.
     */
    fun getStarPoint(uId: String, id: Int) =
        getMap(uId)
            .map { popMapDetails ->
                val branding = accountRepository.getBranding(
                    "#5f9988",
                    "#0cbbc4",
                    "#58A3FF"
                )
                // A missing starpoint fails the Single (Rx carries no null item).
                starpointsRepository.getStarpoint(id)
                    ?.toDetailsItem(
                        context,
                        popMapDetails.languageId,
                        AppColorUtils.getSecondaryColor(branding, "#0cbbc4")
                    ) ?: throw IllegalStateException("No star point $id, uid=$uId")
            }

    /**
     * Returns Pair(text, link), with both null when the repository has no entry for the map and
     * point.
     */
    private fun getMpTitleLink(popMapId: Int, pointId: Int) = popmapMarketPlaceRepository
        .getPopMapMarketPlace(popMapId, pointId)
        .let { it?.text to it?.link }
}
