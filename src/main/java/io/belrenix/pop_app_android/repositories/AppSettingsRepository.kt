/*
 * Keeps user settings in the injected Prefs store and checks runtime permissions against the
 * injected Context. The autoplay, TensorFlow and tutorial accessors are @Synchronized on the
 * repository instance, so their reads and writes never interleave with one another. The
 * review-count and distance accessors are not synchronized. The three boolean flags are fixed
 * values, and appVersionName is read once, when the repository is built.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.prefs.Prefs
import javax.inject.Inject
import kt.belrenix.server.deviceinfo.DeviceInfoProvider

class AppSettingsRepository @Inject constructor(val context: Context, val prefs: Prefs) {

    val isMoyocci = true
    val isSyveFen = false
    val isSyveFenMuseum = false
    var appVersionName: String? = DeviceInfoProvider.getAppVerstionName(context)

    @Synchronized
    fun getAutoPlay(): Boolean {
        return prefs.autoPlay
    }

    @Synchronized
    fun setAutoPlay(value: Boolean) {
        prefs.autoPlay = value
    }

    @Synchronized
    fun isTensorFlowOn() = prefs.isTensorFlowOn

    @Synchronized
    fun setTensorFlowOn(value: Boolean) {
        prefs.isTensorFlowOn = value
    }

    /**
     * The tutorial shows only while tutorial URLs exist and neither seen flag is set.
     * setShowingTutorial(true) clears both flags, yet this still returns false while tutorialUrls
     * is null.
     */
    @Synchronized
    fun isShowingTutorial(): Boolean {
        return prefs.tutorialUrls != null &&
                !prefs.isTutorialPageSeen &&
                !prefs.isPopMapTutorialSeen
    }

    @Synchronized
    fun setShowingTutorial(value: Boolean) {
        prefs.isTutorialPageSeen = !value
        prefs.isPopMapTutorialSeen = !value
    }

    fun getReviewActionsCount(): Int {
        return prefs.reviewActionsCount
    }

    fun setReviewActionsCount(reviewActionsCount: Int) {
        prefs.reviewActionsCount = reviewActionsCount
    }

    fun getDistanceChoice(): String {
        return prefs.getDistanceChoice(R.string.Label_Unit_Km)
    }

    fun setDistanceChoice(value: String) {
        prefs.setDistanceChoice(value)
    }

    /**
     * Stops at the first permission not granted and returns false. An empty argument list returns
     * true.
     */
    fun hasPermissions(vararg perms: String): Boolean {
        for (perm in perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

}
