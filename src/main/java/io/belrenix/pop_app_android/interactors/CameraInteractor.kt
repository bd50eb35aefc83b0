/*
 * Gathers what the camera screen needs and wraps each lookup or side effect in an RxJava Single,
 * which does its work only when subscribed. Calls keyed by a uid fail at once with
 * IllegalStateException when it is null. getActualLocation and getLocalDetails cache their last
 * successful results in two fields. deletePhoto and sharePhoto read those fields for their
 * analytics events, so the logged id and coordinates fall back to 0 unless those Singles succeeded
 * earlier. Personal points are converted between UserPoi records and PersonalPointInfo, with the
 * photo kept as a file path.
 */
package io.belrenix.pop_app_android.interactors

import android.content.Context
import android.location.Location
import io.syvefen.popguidecameratf.tensorflow.TfUtils
import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.PopMapsRepository
import io.belrenix.pop_app_android.repositories.UsersRepository
import io.belrenix.pop_app_android.storage.database.model.BrandingData
import io.belrenix.pop_app_android.storage.database.model.UserPoi
import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails
import io.belrenix.pop_app_android.v2.cameraflow.model.CameraLocationInfo
import io.belrenix.pop_app_android.v2.cameraflow.model.CameraSettings
import io.belrenix.pop_app_android.v2.cameraflow.model.PersonalPointInfo
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kt.LogEventFirebaseTracker
import kt.belrenix.common.helpers.LocationHelper

class CameraInteractor @Inject constructor(
  private val context: Context,
  private val popMapsRepository: PopMapsRepository,
  private val accountsRepository: AccountsRepository,
  private val appSettingsInteractor: AppSettingsInteractor,
  private val usersRepository: UsersRepository,
  private val resourceManager: AppResourceRepository,
  private val logEventTracker: LogEventFirebaseTracker
) {

  /**
   * Written only by getLocalDetails on success and read by the photo event logging.
   */
  private var localDetails: PopmapDetails? = null

  /**
   * Written only by getActualLocation on success and read by the photo event logging.
   */
  private var lastActualLocation: Location? = null

  /**
   * Labels are the keys of the map from getTfLabels, so their order is that map's iteration order.
   * The branding permission is false when there is no current account.
   */
  fun getCameraSettings(uid: String?): Single<CameraSettings> {
    return if (uid == null) {
      Single.error(IllegalStateException("Can't get settings without UID"))
    } else {
      Single.fromCallable {
        val permissionBrandingTf = accountsRepository.getCurrentAccount()?.isAllowTfModel ?: false
        val classifierModel = popMapsRepository.getTfModel(uid)
        val labels = popMapsRepository.getTfLabels(uid).keys.toList()
        val useTfliteAppSettings = appSettingsInteractor.isTensorFlowOn
        CameraSettings(classifierModel, labels, useTfliteAppSettings, permissionBrandingTf)
      }
    }
  }

  /**
   * Ignores any uid and loads the model and labels from fixed asset paths, with the tflite app
   * setting false and the branding permission true.
   */
  fun getCameraSettingsTest(): Single<CameraSettings> {
    return Single.fromCallable {
      val modelPath = "tensor/full_model_compressed.tflite"
      val labelsPath = "tensor/output_labels.txt"
      CameraSettings(
          TfUtils.loadTestTfliteFile(context, modelPath),
          TfUtils.loadLabelList(context, labelsPath),
          false,
          true
      )
    }
  }

  fun getBranding(): Single<BrandingData> {
    return Single.fromCallable {
      accountsRepository.getBranding("#5f9988", "#0cbbc4", "#58A3FF")
    }
  }

  fun getCameraLocationInfo(uid: String?): Single<CameraLocationInfo> {
    if (uid == null) {
      return Single.error(IllegalStateException("Can't get camera location info without UID"))
    }
    // zip emits only when both sources succeed, and an error from either fails the result. A null
    // popmap name becomes "unknown".
    return Single.zip(getActualLocation(),
        getLocalDetails(uid),
        BiFunction { location: Location, local: PopmapDetails ->
          CameraLocationInfo(location.latitude, location.longitude, local.id, local.name ?: "unknown")
        }
    )
  }

  fun getActualLocation(): Single<Location> {
    // toSingle turns an empty Maybe into an error, so lastActualLocation changes only when a
    // location is actually found.
    return LocationHelper.getLocationMaybe(context).toSingle().doOnSuccess {
      lastActualLocation = it
    }
  }

  fun getLastLocation(): Location? {
    // Accepts a stored location up to 5 minutes (300000 ms) old, and the result may be null.
    return LocationHelper.lastLocation(context, TimeUnit.MINUTES.toMillis(5))
  }

  fun getLocalDetails(uid: String): Single<PopmapDetails> {
    return Single.fromCallable {
      // The !! makes a missing local record fail the Single instead of emitting null.
      popMapsRepository.getLocalPopmapDetails(uid)!!
    }.doOnSuccess {
      localDetails = it
    }
  }

  fun getPersonalPoints(): Single<List<PersonalPointInfo>> {
    return Single.fromCallable {
      // An empty list of user points maps to an empty list. photo becomes a File only when
      // imagePath is non-null.
      usersRepository.getUserPoi().map {
        PersonalPointInfo().apply {
          id = it.id
          locationId = it.locationId
          description = it.description
          address = it.address
          lat = it.lat
          lng = it.lng
          name = it.name
          photo = it.imagePath?.let { path -> File(path) }
        }
      }
    }
  }

  fun savePersonalPoint(personal: PersonalPointInfo?): Single<PersonalPointInfo> {
    if (personal == null) {
      return Single.error(IllegalStateException("Saved personal value can't be null"))
    }
    return Single.fromCallable {
      val userPoi = UserPoi().apply {
        id = personal.id
        locationId = personal.locationId
        name = personal.name
        description = personal.description
        address = personal.address
        // Missing coordinates are saved as 0.0, so reading the point back gives 0.0 rather than
        // null.
        lat = personal.lat ?: 0.0
        lng = personal.lng ?: 0.0
        imagePath = personal.photo?.path
        imageName = personal.photo?.name
      }
      usersRepository.saveUserPoi(userPoi)
      // Emits the caller's object unchanged, not a reloaded record.
      return@fromCallable personal
    }
  }

  fun deletePhoto(photo: File?): Single<Boolean> {
    if (photo == null) {
      return Single.error(IllegalStateException("Delete, photo can't be null"))
    }
    return Single.fromCallable {
      // Emits the result of delete(). A false result still succeeds, and the removal event is
      // still logged.
      photo.delete()
    }.doOnSuccess {
      val id = localDetails?.id ?: 0
      val locale = resourceManager.appLang
      val appId = resourceManager.installationId
      val lat = lastActualLocation?.latitude ?: 0.0
      val lng = lastActualLocation?.longitude ?: 0.0
      logEventTracker.logUserPointPicRemoveEvent(id, locale, appId, lat, lng)
    }
  }

  fun sharePhoto(photo: File?): Single<Pair<File, String>> {
    if (photo == null) {
      return Single.error(IllegalStateException("Share, photo can't be null"))
    }
    return Single.fromCallable {
      val account = accountsRepository.getCurrentAccount()
      // The hashtag is an empty string when there is no account or its hashTag is null.
      photo to (account?.hashTag ?: "")
    }.doOnSuccess {
      val id = localDetails?.id ?: 0
      val locale = resourceManager.appLang
      val appId = resourceManager.installationId
      val lat = lastActualLocation?.latitude ?: 0.0
      val lng = lastActualLocation?.longitude ?: 0.0
      logEventTracker.logUserPointPicShareEvent(id, locale, appId, lat, lng)
    }
  }

}
