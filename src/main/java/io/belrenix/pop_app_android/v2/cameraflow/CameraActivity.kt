/*
 * Drives the camera screen and a bottom sheet for naming, sharing and saving a captured photo.
 * Photo broadcasts from the TensorFlow camera fragment go into CameraViewModel, which emits
 * LiveData that this activity turns into UI. These include branding colour, camera settings pushed
 * back to the fragment, the point shown in the sheet, a share intent and a final result. The
 * receiver is active only between onStart and onStop, and the name subscription lasts until it is
 * replaced or the activity is destroyed.
 */
package io.belrenix.pop_app_android.v2.cameraflow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding4.widget.textChanges
import dagger.hilt.android.AndroidEntryPoint
import io.syvefen.popguidecameratf.fragments.TensorFlowCameraxFragment
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.v2.BaseActivity
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kt.belrenix.common.helpers.AppColorUtils
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class CameraActivity: Hilt_CameraActivity(R.layout.syvefen_camera_main) {
    /**
     * Gray until branding arrives. It is read only when a personal point is shown, so branding
     * that arrives later tints nothing until the next point.
     */
    private var color = Color.GRAY
    /**
     * Current subscription to the name field. It is disposed before each new subscription and in
     * onDestroy.
     */
    private var nameDisposable: Disposable? = null
    /**
     * First read from BaseActivity.onCreate through getViewModel, after the activity is attached.
     */
    internal val cameraViewModel by lazy {
        ViewModelProvider(this).get(CameraViewModel::class.java)
    }

    override fun getViewModel(): BaseViewModel = cameraViewModel

    /**
     * Forwards each photo broadcast to the view model for processing.
     */
    private val photoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cameraViewModel.processPhotoIntent(intent = intent)
        }
    }
    override fun onStart() {
        super.onStart()
        // setup to listen for photo/data event
        TensorFlowCameraxFragment.registerPhotoReceiver(context = this, receiver = photoReceiver)
    }
    override fun onStop() {
        super.onStop()
        TensorFlowCameraxFragment.unRegisterPhotoReceiver(context = this, receiver = photoReceiver)
    }
    override fun onDestroy() {
        nameDisposable?.dispose()
        super.onDestroy()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hide bottom sheet
        BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.BottomSheet_CameraMode)).state = BottomSheetBehavior.STATE_HIDDEN

        cameraViewModel.initWithIntent(intent)
        cameraViewModel.brandingLiveData.observe(this) {
            color = AppColorUtils.getPrimaryColor(it, "#5f9988")
        }
        cameraViewModel.cameraSettingsLiveData.observe(this) {
            // Each settings emission is passed on to the camera fragment.
            TensorFlowCameraxFragment.updateTfSettings(
                this@CameraActivity,
                it.useTf,
                it.tflite,
                it.tfLabels,
                it.autoEnableTf
            )
        }
        // Each emission subscribes to the name field again, replacing the previous text
        // subscription, and sets new listeners.
        cameraViewModel.personalPointLiveData.observe(this) {
            // display bottom sheet
            BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.BottomSheet_CameraMode)).state = BottomSheetBehavior.STATE_EXPANDED

            // setup interaction for the sheet
            nameDisposable?.dispose()
            // skipInitialValue keeps the field's existing text from triggering a save. Trimmed
            // text is debounced, so typing " Ann " quickly leads to a single addName("Ann") about
            // 200 ms after the last keystroke. Debounce emits off the main thread, so observeOn
            // brings the result back to the main thread.
            nameDisposable = findViewById<AppCompatEditText>(R.id.Label_PhotoEditName)
                .textChanges()
                .skipInitialValue()
                .map { it.toString().trim() }
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cameraViewModel.addName(it) }

            // mutate gives this view its own drawable state, so the tint does not change other
            // users of the same resource.
            findViewById<ImageView>(R.id.buttonDelete).drawable?.mutate()?.setTint(color)
            findViewById<ImageView>(R.id.buttonDelete).setOnClickListener {
                BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.BottomSheet_CameraMode)).state =
                    BottomSheetBehavior.STATE_HIDDEN
            }
            findViewById<ImageView>(R.id.buttonShare).drawable?.mutate()?.setTint(color)
            findViewById<ImageView>(R.id.buttonShare).setOnClickListener {
                cameraViewModel.share()
            }
            findViewById<Button>(R.id.Label_PhotoApprove).apply {
                // Based on the emitted point's name, not on live typing. For example, a name of "
                // " leaves the button disabled at half opacity until the view model emits a point
                // with a real name.
                isEnabled = !it.name.isNullOrBlank()
                alpha = if(!it.name.isNullOrBlank()) 1f else 0.5f
                setOnClickListener {
                    cameraViewModel.savePersonalPoint()
                }
            }

            // load photo
            Glide.with(this)
                .load(it.photo)
                .into(findViewById<ImageView>(R.id.dialogThumbPhoto))
        }
        // The pair's first element is the image file and the second is the hashtag text.
        cameraViewModel.shareLiveData.observe(this) { pair ->
            val file = pair.first
            val hashTag = pair.second
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "image/*"  //MIME_TYPE
            // Grants the receiving app read access to the content URI.
            sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // The authority passed here is the app_name string, so it must match the authority of
            // a FileProvider registered for this app, or getUriForFile throws.
            sendIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    applicationContext,
                    this@CameraActivity.getString(R.string.app_name),
                    file
                )
            )
            // A hashtag of "trail" is sent as "#trail".
            sendIntent.putExtra(Intent.EXTRA_TEXT, "#$hashTag")
            startActivity(Intent.createChooser(sendIntent, "Share"))
        }
        cameraViewModel.updateMapUserPointData.observe(this) {
            // Returns the pair's result code and data intent to the caller, then closes the
            // screen.
            setResult(it.first, it.second)
            finish()
        }
    }
}
