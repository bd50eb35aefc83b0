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
        return prefs.getAutoPlay()
    }

    @Synchronized
    fun setAutoPlay(value: Boolean) {
        prefs.setAutoPlay(value)
    }

    @Synchronized
    fun isTensorFlowOn() = prefs.isTensorFlowOn()

    @Synchronized
    fun setTensorFlowOn(value: Boolean) {
        prefs.setTensorFlowOn(value)
    }

    @Synchronized
    fun isShowingTutorial(): Boolean {
        // The tutorial shows only when tutorial URLs exist and neither the tutorial page nor the
        // map tutorial is marked seen.
        return prefs.getTutorialUrls() != null &&
                !prefs.isTutorialPageSeen() &&
                !prefs.isPopMapTutorialSeen()
    }

    @Synchronized
    fun setShowingTutorial(value: Boolean) {
        // Both seen flags are written together, so passing true re-enables the tutorial only if
        // tutorial URLs are also stored.
        prefs.setTutorialPageSeen(!value)
        prefs.setPopMapTutorialSeen(!value)
    }

    fun getReviewActionsCount(): Int {
        // Returns the stored count plus one, so the next action's number is read here; storing
        // this value back advances the count by one each round.
        return prefs.getReviewActionsCount()+1
    }

    fun setReviewActionsCount(reviewActionsCount: Int) {
        prefs.setReviewActionsCount(reviewActionsCount)
    }

    fun getDistanceChoice(): String {
        return prefs.getDistanceChoice(R.string.Label_Unit_Km)
    }

    fun setDistanceChoice(value: String) {
        prefs.setDistanceChoice(value)
    }

    fun hasPermissions(vararg perms: String): Boolean {
        // Returns false at the first denied permission; an empty list gives true.
        for (perm in perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

}
