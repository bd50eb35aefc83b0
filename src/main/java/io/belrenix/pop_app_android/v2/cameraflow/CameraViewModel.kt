/*
 * Holds the camera screen's state. initWithIntent loads camera settings, location info and
 * branding for one map uid. processPhotoIntent turns a captured photo into a personal point, which
 * can then be named, shared, deleted or saved. Every later action reads that point from
 * personalPointLiveData. The fetched location is copied onto the point whichever of the two
 * arrives first. Interactor results are posted to LiveData fields for the view.
 */
package io.belrenix.pop_app_android.v2.cameraflow

import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import io.belrenix.pop_app_android.interactors.CameraInteractor
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.cameraflow.model.CameraSettings
import io.belrenix.pop_app_android.v2.cameraflow.model.CameraLocationInfo
import io.belrenix.pop_app_android.v2.cameraflow.model.PersonalPointInfo
import java.io.File
import javax.inject.Inject
import kt.belrenix.common.helpers.CountingIdlingResourceSingleton
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.schedulers.SchedulersProvider

class CameraViewModel @Inject constructor(
    private val cameraInteractor: CameraInteractor,
    schedulersProvider: SchedulersProvider
) : BaseViewModel(schedulersProvider) {

    val cameraSettingsLiveData = MutableLiveData<CameraSettings>()
    val brandingLiveData = MutableLiveData<BrandingData>()
    val updateMapUserPointData = SingleLiveEvent<Pair<Int, Intent>>()
    val shareLiveData = SingleLiveEvent<Pair<File, String>>()
    val personalPointLiveData = SingleLiveEvent<PersonalPointInfo>()

    /**
     * Stays null until the location request started in initWithIntent delivers, so
     * processPhotoIntent copies coordinates only once it is set.
     */
    private var place: CameraLocationInfo? = null

    fun processPhotoIntent(intent: Intent) {
        // An absent extra leaves the current point untouched; a present one is cast to File and
        // replaces any earlier point, name included.
        intent.getSerializableExtra("camera_extra_photo")?.let {
            personalPointLiveData.value = PersonalPointInfo(photo = it as File).apply {
                place?.let { p -> lat = p.cameraLat; lng = p.cameraLng; locationId = p.popmapLocationId }
            }
        }
    }

    fun initWithIntent(intent: Intent) {
        // The same uid keys both the settings and the location lookups; it is null if the extra is
        // missing.
        val mapUid = intent.getStringExtra("camera_arg_pop_map_uid")
        cameraInteractor.getCameraSettings(mapUid)
            .applySchedulers()
            .subscribeAsUsual {
                cameraSettingsLiveData.value = it
            }

        cameraInteractor.getCameraLocationInfo(mapUid)
            .applySchedulers()
            .subscribeAsUsual {
                // Kept for the photos still to come; a point already made gets it as well.
                place = it
                // Mutates the existing point in place without reassigning value, so observers are
                // not told about the new coordinates.
                personalPointLiveData.value?.run {
                    lat = it.cameraLat
                    lng = it.cameraLng
                    locationId = it.popmapLocationId
                }
            }
        cameraInteractor.getBranding()
            .applySchedulers()
            .subscribeAsUsual {
                brandingLiveData.value = it
            }
    }

    fun delete() {
        // Null when no photo has been processed yet; it is passed to the interactor unchanged.
        val photo = personalPointLiveData.value?.photo
        cameraInteractor.deletePhoto(photo)
            .applySchedulers()
            .subscribeAsUsual {
                Log.i("photo", "deleted: $it")
            }
    }

    fun share() {
        val photo = personalPointLiveData.value?.photo
        cameraInteractor.sharePhoto(photo)
            .applySchedulers()
            .subscribeAsUsual {
                shareLiveData.value = it
            }
    }

    fun addName(inputName: String) {
        // copy yields a new object so observers fire; with no point yet the value stays null.
        personalPointLiveData.value = personalPointLiveData.value?.copy(name = inputName)
    }

    fun savePersonalPoint() {
        // Raised before the save and lowered only inside the success callback, after the result
        // pair is posted.
        CountingIdlingResourceSingleton.increment()
        cameraInteractor.savePersonalPoint(personalPointLiveData.value)
            .applySchedulers()
            .subscribeAsUsual {
                // 341 is the result code reported back to the map for a saved user point
                updateMapUserPointData.value = 341 to Intent().apply {
                    putExtra("arg_user_point_id", it.id)
                }
                CountingIdlingResourceSingleton.decrement()
            }
    }
}
