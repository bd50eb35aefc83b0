/*
 * Wraps Android SharedPreferences in typed properties that are spread over three private files:
 * APP_PREF for app-wide flags and settings, ACCOUNT_PREF for the current account id, and
 * MESSAGE_BOX_PREF for per-message seen flags keyed by uid. Each getter reopens its named file and
 * falls back to a fixed default when the key is missing. Most setters write asynchronously with
 * apply, while the account writes use synchronous commit. The autoplay setting is exposed both as
 * a plain property and as a LiveData built over the same APP_PREF key with the same default of
 * true.
 */
package io.belrenix.pop_app_android.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.StringRes
import javax.inject.Inject

/**
 * class that manages access to shared preferences
 */
class Prefs @Inject constructor(private val context: Context) {

    /**
     * These strings are the keys already written on devices, so changing a value orphans stored
     * data; note that LAST_SEARCHED_EXPLORE_QUERY is stored under "LAST_SEARCHED_COUNTRY".
     */
    companion object {
        private const val APP_PREF = "APP_PREF"
        private const val ACCOUNT_PREF = "ACCOUNT_PREF"
        private const val MESSAGE_BOX_PREF = "MESSAGE_BOX_PREF"
        private const val TERMS_ACCEPTED = "TERMS_ACCEPTED"
        private const val TUTORIAL_SEEN = "TUTORIAL_SEEN"
        private const val POP_MAP_TUTORIAL_SEEN = "POP_MAP_TUTORIAL_SEEN"
        private const val AUTOPLAY = "AUTOPLAY"
        private const val TENSORFLOW = "TENSORFLOW"
        private const val DISTANCE_UNIT = "DISTANCE_UNIT"
        private const val TUTORIAL_URLS = "TUTORIAL_URLS"
        private const val ACCOUNT_ID = "ACCOUNT_ID"
        private const val RATE = "RATE"
        private const val LAST_SEARCHED_EXPLORE_QUERY = "LAST_SEARCHED_COUNTRY"
        private const val WALK_BADGE_VISIBILITY = "WALK_BADGE_VISIBILITY"
        private const val REVIEW_ACTION_COUNT = "REVIEW_ACTION_COUNT"
        private const val MAP_NEEDS_UPDATE = "MAP_NEEDS_UPDATE"
        private const val ONBOARDING_ALLREADY_SHOWN = "ONBOARDING_ALLREADY_SHOWN"
        private const val ALL_POPMAP_NEEDS_UPDATE = "ALL_POPMAP_NEEDS_UPDATE"
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and Android caches one instance per
     * name, so reopening the file on every access is cheap.
     */
    private fun getSharedPreferences(prefsName: String) =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    var isTermsPageAccepted: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(TERMS_ACCEPTED, false)
        set(accepted) {
            getSharedPreferences(APP_PREF).edit().putBoolean(TERMS_ACCEPTED, accepted).apply()
        }

    var isTutorialPageSeen: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(TUTORIAL_SEEN, false)
        set(seen) {
            getSharedPreferences(APP_PREF).edit().putBoolean(TUTORIAL_SEEN, seen).apply()
        }

    var isPopMapTutorialSeen: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(POP_MAP_TUTORIAL_SEEN, false)
        set(seen) {
            getSharedPreferences(APP_PREF).edit().putBoolean(POP_MAP_TUTORIAL_SEEN, seen).apply()
        }

    var tutorialUrls: List<String>?
        get() {
            val encodedUrlString = getSharedPreferences(APP_PREF).getString(TUTORIAL_URLS, null)

            // TextUtils.isEmpty treats null and "" alike, so both give null and never an empty
            // list.
            return if (!TextUtils.isEmpty(encodedUrlString)) {
                // Splits on the "###" separator and drops trailing empty pieces, so "a###b###"
                // yields [a, b]; a stored URL must therefore not contain "###".
                ArrayList(listOf(*encodedUrlString!!.split("###".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
            } else {
                null
            }
        }
        set(urls) {
            // Writing null removes the key, and an empty list joins to "", which the getter also
            // reads back as null.
            val urlString = if (urls == null) null else TextUtils.join("###", urls)
            getSharedPreferences(APP_PREF).edit().putString(TUTORIAL_URLS, urlString).apply()
        }

    /**
     * -1 means that no account is stored.
     */
    var currentAccountId: Int
        get() = getSharedPreferences(ACCOUNT_PREF).getInt(ACCOUNT_ID, -1)
        set(accountId) {
            // commit writes synchronously, so the id is on disk before the setter returns, unlike
            // the apply calls elsewhere.
            getSharedPreferences(ACCOUNT_PREF).edit().putInt(ACCOUNT_ID, accountId)
                .commit()
        }

    val autoPlayLiveData: SharedPreferenceBooleanLiveData

    /**
     * Built once per Prefs instance; its default of true must stay equal to the autoPlay getter's
     * default, or the two views disagree on a fresh install.
     */
    init {
        val sharedPreferences = getSharedPreferences(APP_PREF)
        autoPlayLiveData =
            SharedPreferenceBooleanLiveData(sharedPreferences, AUTOPLAY, true)
    }

    var autoPlay: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(AUTOPLAY, true)
        set(value) {
            getSharedPreferences(APP_PREF).edit().putBoolean(AUTOPLAY, value).apply()
        }

    var isTensorFlowOn: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(TENSORFLOW, true)
        set(value) {
            getSharedPreferences(APP_PREF).edit().putBoolean(TENSORFLOW, value).apply()
        }

    /**
     * The fallback string is resolved from the resource on each call and is used only when no unit
     * has been saved.
     */
    fun getDistanceChoice(@StringRes defResId: Int) =
        getSharedPreferences(APP_PREF).getString(DISTANCE_UNIT, context.getString(defResId))

    fun setDistanceChoice(value: String) {
        getSharedPreferences(APP_PREF).edit().putString(DISTANCE_UNIT, value).apply()
    }

    /**
     * Clears the whole ACCOUNT_PREF file, so currentAccountId then reads -1.
     */
    fun removeCurrentAccount() {
        getSharedPreferences(ACCOUNT_PREF).edit().clear().commit()
    }

    var reviewActionsCount: Int
        get() = getSharedPreferences(APP_PREF).getInt(REVIEW_ACTION_COUNT, 0)
        set(reviewActionCount) {
            getSharedPreferences(APP_PREF).edit().putInt(REVIEW_ACTION_COUNT, reviewActionCount)
                .apply()
        }

    var isWalkBadgeVisible: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(WALK_BADGE_VISIBILITY, true)
        set(value) {
            getSharedPreferences(APP_PREF).edit().putBoolean(WALK_BADGE_VISIBILITY, value).apply()
        }

    var isRated: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(RATE, false)
        set(value) {
            getSharedPreferences(APP_PREF).edit().putBoolean(RATE, value).apply()
        }

    /**
     * Defaults to true, so a fresh install requests a map update until this is set to false.
     */
    var mapNeedsUpdate: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(MAP_NEEDS_UPDATE, true)
        set(value) {
            getSharedPreferences(APP_PREF).edit().putBoolean(MAP_NEEDS_UPDATE, value).apply()
        }

    var allPopmasNeedsUpdate: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(ALL_POPMAP_NEEDS_UPDATE, true)
        set(value) {
            getSharedPreferences(APP_PREF).edit().putBoolean(ALL_POPMAP_NEEDS_UPDATE, value).apply()
        }

    /**
     * Each uid is its own key in a separate file, so uids cannot collide with the APP_PREF keys;
     * an unseen uid reads false.
     */
    fun isMessageBoxSeen(uid: String): Boolean {
        return getSharedPreferences(MESSAGE_BOX_PREF).getBoolean(uid, false)
    }

    fun setMessageBoxSeen(uid: String) {
        getSharedPreferences(MESSAGE_BOX_PREF).edit().putBoolean(uid, true).apply()
    }

    var lastSearchExploreQuery: String
        get() = getSharedPreferences(APP_PREF).getString(LAST_SEARCHED_EXPLORE_QUERY, "") ?: ""
        set(query) {
            getSharedPreferences(APP_PREF).edit().putString(LAST_SEARCHED_EXPLORE_QUERY, query)
                .apply()
        }

    var isOnBoardingAlreadyShown: Boolean
        get() = getSharedPreferences(APP_PREF).getBoolean(ONBOARDING_ALLREADY_SHOWN, false)
        set(value) {
            getSharedPreferences(APP_PREF).edit()
                .putBoolean(ONBOARDING_ALLREADY_SHOWN, value).apply()
        }
}
