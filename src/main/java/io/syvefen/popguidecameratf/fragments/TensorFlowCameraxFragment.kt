/*
 * Wires the camera screen to TensorFlowViewModel: the switch and label follow its LiveData, switch
 * changes go back to it, and camera frames reach classifyImages only between onResume and onPause.
 * Recognition settings travel as in-process local broadcasts that updateTfSettings sends and
 * settingsReceiver forwards to the view model, while photos go out the other way to receivers
 * added through registerPhotoReceiver. The companion's settings intent is shared by every
 * instance, so a view created after a settings broadcast still applies it.
 */
package io.syvefen.popguidecameratf.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.syvefen.popguidecameratf.R
import java.io.File
import stubs.camera.StandInCamera

/**
 * Shows what the camera sees, takes photos (sent to the host as a broadcast) and, while recognition
 * is on, names what it sees with the recognition model.
 */
class TensorFlowCameraxFragment : Fragment(R.layout.syvefen_camera_fragment) {
    /**
     * Scoped to this fragment, so it outlives view recreation and keeps the recognition state
     * across it.
     */
    private val viewModel: TensorFlowViewModel by viewModels()
    private val camera = StandInCamera()
    /**
     * Registered in onViewCreated and removed in onDestroyView, so it listens only while the
     * fragment has a view.
     */
    private val settingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = viewModel.tfSettingsUpdate(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switch = view.findViewById<SwitchCompat>(R.id.camera_tf_switch)
        val label = view.findViewById<TextView>(R.id.camera_tf_label)
        view.findViewById<ImageView>(R.id.camera_viewfinder).setImageBitmap(StandInCamera.scene)
        // The switch and label are shown only while useTfLiveData holds true.
        viewModel.useTfLiveData.observe(viewLifecycleOwner) { switch.isVisible = it; label.isVisible = it }
        viewModel.isTfCheckedLiveData.observe(viewLifecycleOwner) { switch.isChecked = it }
        viewModel.labelTfLiveData.observe(viewLifecycleOwner) { label.text = it }
        switch.setOnCheckedChangeListener { _, checked -> viewModel.tfSwitcherUpdate(checked) }
        view.findViewById<View>(R.id.camera_capture_button).setOnClickListener {
            // Each photo gets a new file under filesDir/photos named by the current epoch
            // milliseconds; whatever takePicture returns becomes the camera_extra_photo extra.
            val photo = camera.takePicture(File(requireContext().filesDir, "photos/${System.currentTimeMillis()}.jpg"))
            broadcasts(requireContext()).sendBroadcast(Intent(ACTION_PHOTO).putExtra("camera_extra_photo", photo))
        }
        broadcasts(requireContext()).registerReceiver(settingsReceiver, IntentFilter(ACTION_TF_SETTINGS))
        // Done after registering, so the last settings sent before this view existed are applied
        // and later ones arrive through the receiver.
        settings?.let(viewModel::tfSettingsUpdate)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startRecognize()
        camera.startAnalysis(500, viewModel::classifyImages)
    }

    override fun onPause() {
        camera.stopAnalysis()
        viewModel.stopRecognize()
        super.onPause()
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated; without it the receiver of a destroyed
        // view would stay registered.
        broadcasts(requireContext()).unregisterReceiver(settingsReceiver)
        super.onDestroyView()
    }

    companion object {
        private const val ACTION_PHOTO = "io.syvefen.popguidecameratf.PHOTO"
        private const val ACTION_TF_SETTINGS = "io.syvefen.popguidecameratf.TF_SETTINGS"

        /** The last recognition settings, also applied to a camera view made after they were sent. */
        private var settings: Intent? = null

        private fun broadcasts(context: Context) = LocalBroadcastManager.getInstance(context)

        fun registerPhotoReceiver(context: Context, receiver: BroadcastReceiver) =
            broadcasts(context).registerReceiver(receiver, IntentFilter(ACTION_PHOTO))

        fun unRegisterPhotoReceiver(context: Context, receiver: BroadcastReceiver) =
            broadcasts(context).unregisterReceiver(receiver)

        /**
         * Stores the intent before sending it so that onViewCreated of a later view can replay it;
         * labels are copied into an ArrayList as the extra needs, and tflite may be null.
         */
        fun updateTfSettings(context: Context, useTf: Boolean, tflite: File?, labels: List<String>, autoEnableTf: Boolean) {
            val intent = Intent(ACTION_TF_SETTINGS)
                .putExtra("camera_extra_tensor_use_tf", useTf)
                .putExtra("camera_extra_tensor_tffile", tflite)
                .putStringArrayListExtra("camera_extra_tensor_tflabels", ArrayList(labels))
                .putExtra("camera_extra_tensor_enable", autoEnableTf)
            settings = intent
            broadcasts(context).sendBroadcast(intent)
        }
    }
}
