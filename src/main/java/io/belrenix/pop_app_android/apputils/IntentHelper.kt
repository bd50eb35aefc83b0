/*
 * Starts screens and external apps through Intents. It can relaunch the launch activity for login
 * or deep links, or open HTML, URLs, PDFs and images in in-app viewers. It can also hand URLs,
 * email addresses, phone numbers and the store listing to system apps, or start activities for
 * results. The request codes defined here are 340, 341, 342 and 400, and they are distinct, so
 * callers can tell results apart by code. Members marked @JvmStatic or @JvmField can be reached
 * from Java without going through INSTANCE.
 */
package io.belrenix.pop_app_android.apputils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.net.toUri

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.v2.cameraflow.CameraActivity
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchActivity

import java.io.File

import kt.belrenix.common.activity.WebActivity
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.pdf.DocumentViewerActivity

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import timber.log.Timber

object IntentHelper {

  @JvmField
  val ARG_FORCE_LOGIN = "arg_force_login"

  const val ARG_FORCE_LOGIN_EMAIL = "arg_force_login_email"

  @JvmField
  val ARG_INT_USER_POI_ID = "arg_user_point_id"

  @JvmField
  val CAMERA_USER_POI_RESULT_CODE = 341


  @JvmField
  val BLUETOOTH_REQUEST_CODE = 400

  fun forceLoginScreen(context: Context) {
    val intent = Intent(context, LaunchActivity::class.java)
    // CLEAR_TASK together with NEW_TASK empties the current task. The launch screen becomes the
    // only activity, and Back cannot return to earlier screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    // The constant is used both as the extra key and as its value, so only its presence carries
    // information.
    intent.putExtra(ARG_FORCE_LOGIN, ARG_FORCE_LOGIN)
    context.startActivity(intent)
  }

  fun forceLoginScreenWithEmail(context: Context) {
    // This sets no flags and no email extra, so the existing back stack stays underneath the
    // launch screen.
    val intent = Intent(context, LaunchActivity::class.java)
    intent.putExtra(ARG_FORCE_LOGIN, ARG_FORCE_LOGIN)
    context.startActivity(intent)
  }

  fun forceLoginScreenWithDL(context: Context, dl: String) {
    val intent = Intent(context, LaunchActivity::class.java)
    // The deep link travels as the intent's data URI, not as an extra.
    intent.data = dl.toUri()
    context.startActivity(intent)
  }

  fun forceLaunch(context: Context) {
    val intent = Intent(context, LaunchActivity::class.java)
    // This resets the task the same way as forceLoginScreen, but adds no force-login extra.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  @JvmStatic
  fun openOperatorInfoScreen(context: Context, content: String?) {
    val intent = Intent(context, WebActivity::class.java)
    // WebActivity receives raw HTML under this key and a URL under ARG_STRING_LINK (see
    // openWebView). A null value is passed through unchanged.
    intent.putExtra("ARG_STRING_HTML", content)
    context.startActivity(intent)
  }

  @JvmStatic
  fun openWebView(context: Context, marketPlaceLink: String?) {
    val intent = Intent(context, WebActivity::class.java)
    intent.putExtra("ARG_STRING_LINK", marketPlaceLink)
    context.startActivity(intent)
  }

  @JvmStatic
  fun openExternalBrowser(context: Context, url: String) {
    val website = url
      .takeIf { it.startsWith("https://") || it.startsWith("http://") } ?: "http://$url"

    val browserIntent = Intent(Intent.ACTION_VIEW, website.toUri())
    try {
      context.startActivity(browserIntent)
    } catch (ex: ActivityNotFoundException) {
      // When no app can handle the URL, the failure is only logged, and the user sees nothing.
      Timber.d("ActivityNotFoundException to open url %s", website)
    }
  }

  @JvmStatic
  fun sendEmail(context: Context, address: String) {
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
      // ACTION_SENDTO with a bare mailto: URI limits matching apps to email clients. EXTRA_EMAIL
      // expects an array, so the single address is wrapped in one.
      data = "mailto:".toUri()
      putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
    }
    // resolveActivity returns null when no app matches, and in that case nothing is started.
    emailIntent.resolveActivity(context.packageManager)?.let {
      context.startActivity(emailIntent)
    }
  }

  @JvmStatic
  fun call(context: Context, phone: String) {
    val intent = Intent(Intent.ACTION_DIAL).apply {
      // ACTION_DIAL only pre-fills the dialer, so no call permission is involved. The number is
      // inserted into the URI exactly as given.
      data = "tel:$phone".toUri()
    }
    intent.resolveActivity(context.packageManager)?.let {
      context.startActivity(intent)
    }
  }

  @JvmStatic
  fun openPdf(context: Context, filePath: String?) {
    val intent = Intent(context, DocumentViewerActivity::class.java)
    intent.putExtra("ARG_FILE_PATH_PDF", filePath)
    context.startActivity(intent)
  }

  @JvmStatic
  fun openTransportMap(context: Context, filePath: String?) {
    // The path must be non-null, because File(null) throws. A path whose file does not exist does
    // nothing.
    val file = File(filePath)
    if (file.exists()) {
      val mimeType = Utility.getMimeType(file.name)
      // The MIME type comes from the file name alone. JPEG and PNG go to the image viewer, PDF
      // goes to the PDF viewer, and any other type is only logged.
      when (mimeType) {
        "image/jpeg", "image/png" -> {
          openFullScreenImage(context, file.path)
        }
        "application/pdf" -> {
          openPdf(context, file.path)
        }
        else -> {
          Log.e("transportmap", "unsupported")
        }
      }
    }
  }

  const val CAMERA_TENSOR_FLOW_RESULT_CODE: Int = 342

  const val CAMERA_REQUEST_CODE = 340

  const val CAMERA_ARG_POP_MAP_UID = "camera_arg_pop_map_uid"

  fun openStore(context: Context) {
    // This opens the store listing of this app, identified by its own package name.
    context.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=${context.packageName}".toUri()))
  }

  @JvmStatic
  fun openFullScreenImage(context: Context, filePath: String?) {
    val intent = Intent(context, DocumentViewerActivity::class.java)
    // This uses the same viewer activity as openPdf, distinguished only by the extra key.
    intent.putExtra("ARG_FILE_IMAGE_PATH", filePath)
    context.startActivity(intent)
  }

  fun openNotificationSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package: URI with this app's name opens this app's own details page, not the global
    // settings list.
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    context.startActivity(intent)
  }

  fun openBluetoothSettings(activity: Activity) {
    // From Android 12 (S), BLUETOOTH_CONNECT is a runtime permission. When it is missing, the
    // permission request is shown first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !EasyPermissions.hasPermissions(
        activity,
        Manifest.permission.BLUETOOTH_CONNECT
      )
    ) {
      EasyPermissions.requestPermissions(
        PermissionRequest.Builder(
          activity,    // Optional: A request code to determine which permissions were requested.
          0, Manifest.permission.BLUETOOTH_CONNECT
        )
          .setRationale(R.string.AlertDesc_BluetoothIsOff)
          .setPositiveButtonText(R.string.BtnTitle_Allow)
          .setNegativeButtonText(R.string.BtnTitle_Cancel)
          .build()
      )
    }

    // The permission check is made again, but the request above is asynchronous, so on the call
    // that asked for it this is still false. The enable prompt then appears only on a later call,
    // once the permission has been granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
      EasyPermissions.hasPermissions(activity, Manifest.permission.BLUETOOTH_CONNECT)
    ) {
      // The result comes back to this activity's onActivityResult with BLUETOOTH_REQUEST_CODE.
      activity.startActivityForResult(
        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
        BLUETOOTH_REQUEST_CODE
      )
    }
  }

  @JvmStatic
  fun openCamera(context: Activity, uid: String?) {
    val intent = Intent(context, CameraActivity::class.java)
    // The uid, which may be null, reaches CameraActivity under CAMERA_ARG_POP_MAP_UID. The result
    // returns with CAMERA_REQUEST_CODE.
    intent.putExtra(CAMERA_ARG_POP_MAP_UID, uid)
    context.startActivityForResult(intent, CAMERA_REQUEST_CODE)
  }
}
