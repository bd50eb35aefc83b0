/*
 * Wraps an injected Context so callers can read localized text, string and drawable arrays,
 * identifiers and device facts without touching Android APIs themselves. Most members are one-line
 * delegations. Text comes from the context's resources, ids come from InstallationId, and battery,
 * Wi-Fi, volume, charging, version and IMEI data come from DeviceInfoProvider, each passed the
 * same context. getLanguageId and getLanguageTag translate between two-letter tags and integer ids
 * using matching tables. The class holds no state beyond the context.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import android.content.res.TypedArray
import android.media.AudioManager
import io.belrenix.pop_app_android.R
import java.util.Locale
import javax.inject.Inject
import kt.belrenix.common.idprovider.InstallationId
import kt.belrenix.server.deviceinfo.DeviceInfoProvider

typealias VolumeInfo = Pair<Int, Int>

class AppResourceRepository @Inject constructor(val context: Context) {

    fun getString(id: Int): String = context.getString(id)

    // The arguments are substituted by getString, which returns the finished text as it is.
    fun getString(id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)
    // The text of id1 is the format pattern and the text of id2 is its only argument, so a pattern
    // "%s found" with "Pop" gives "Pop found". A pattern without a placeholder comes back
    // unchanged, and one with two placeholders throws because the second argument is missing.
    fun getString (id1: Int, id2: Int): String {
        return String.format(getString(id1), getString(id2))
    }

    fun getStringArray(id: Int): Array<String> = context.resources.getStringArray(id)

    // The returned TypedArray holds resource data until the caller calls recycle() on it, and
    // getSplashes passes that duty on.
    fun getDrawableArray(id: Int): TypedArray = context.resources.obtainTypedArray(id)

    fun getEmptyCredentialsText(): String {
        return getString(R.string.AlertDesc_EmptyCredentials)
    }

    fun getNetworkErrorText(): String {
        return getString(R.string.AlertTitle_NetworkError)
    }

    fun getAuthErrorTitle(): String {
        return getString(R.string.AlertTitle_AuthenticationError)
    }

    fun getAuthErrorMessage(): String {
        return getString(R.string.AlertDesc_AuthenticationError)
    }

    fun getSplashes(): TypedArray {
        return getDrawableArray(R.array.splash_images)
    }

    fun isMoyocci(): Boolean = true

    // This is read again on each access, so it follows the device's default locale at that moment,
    // for example "en", rather than any value the app stores.
    val appLang: String get() {
        return Locale.getDefault().language
    }

    fun getAppName(): String {
        return getString(R.string.app_name)
    }

    fun getAppNameTag(): String {
        return context.getString(R.string.app_tag)
    }

    // Matching is exact and case-sensitive, so "EN" or "en-US" also fall into the English branch.
    fun getLanguageId(tag: String): Int {
        // Unknown tags fall back to English (2)
        return when (tag) {
            "it" -> 1
            "en" -> 2
            "es" -> 3
            "fr" -> 4
            "de" -> 5
            "ch" -> 6
            "pl" -> 7
            "ru" -> 8
            "pt" -> 9
            "jp" -> 10
            "ko" -> 11
            "no" -> 12
            "nl" -> 13
            "hr" -> 14
            "bg" -> 15
            "ks" -> 16
            "" -> 0
            "tr" -> 17
            "da" -> 18
            "sv" -> 19
            "hu" -> 20
            "ro" -> 21
            "ca" -> 22
            "hi" -> 23
            else -> 2
        }
    }

    val installationId: String get() {
        // A missing installation id becomes "", so callers never see null.
        return InstallationId.getId(context).orEmpty()
    }

    fun getNewSessionId(): String {
        return InstallationId.newSessionId
    }

    fun getWifiInfo(): String {
        return DeviceInfoProvider.getWifiInfo(context)
    }

    fun getBatteryPercentage(): String {
        return DeviceInfoProvider.getBatteryPercentage(context)
    }

    fun getVolume(): VolumeInfo {
        return DeviceInfoProvider.getVolume(context)
    }

    fun changeVolume(newVolume: Int) {
        DeviceInfoProvider.changeVolume(context, newVolume)
    }

    fun isPlugged(): Boolean {
        return DeviceInfoProvider.isPlugged(context)
    }

    fun getAppVersion(): String {
        return DeviceInfoProvider.getAppVerstionName(context)
    }

    fun getAudioManager(): AudioManager {
        // The non-null cast throws if the system returns no audio service.
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun getImei(): String {
        return DeviceInfoProvider.getImei(context)
    }

    // Reverses getLanguageId for ids 0 to 23, and any other id gives "". A round trip tag→id→tag
    // returns each listed tag unchanged, but an unknown tag such as "zz" comes back as "en"
    // because it maps to 2.
    fun getLanguageTag(id: Int): String {
        return when (id) {
            1 -> "it"
            2 -> "en"
            3 -> "es"
            4 -> "fr"
            5 -> "de"
            6 -> "ch"
            7 -> "pl"
            8 -> "ru"
            9 -> "pt"
            10 -> "jp"
            11 -> "ko"
            12 -> "no"
            13 -> "nl"
            14 -> "hr"
            15 -> "bg"
            16 -> "ks"
            0 -> ""
            17 -> "tr"
            18 -> "da"
            19 -> "sv"
            20 -> "hu"
            21 -> "ro"
            22 -> "ca"
            23 -> "hi"
            else -> ""
        }
    }
}
