/*
 * Classifies camera frames on a background thread and publishes a steadied label for the UI.
 * tfSettingsUpdate reads an Intent to decide whether classification is usable and builds the
 * Classifier. startRecognize creates the inference HandlerThread. classifyImages turns each frame
 * into a 299x299 bitmap and posts recognition onto that thread. processTfResults filters the
 * results and counts them in cachedClassificationMap before a label goes to labelTfLiveData.
 * startRecognize must run before frames arrive, because while classifierHandler is null the posts
 * are skipped; stopRecognize drops queued work and ends the thread.
 */
package io.syvefen.popguidecameratf.fragments

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.syvefen.popguidecameratf.tensorflow.java.Classifier
import io.syvefen.popguidecameratf.tensorflow.java.ImageUtils
import java.io.File
import java.io.IOException

class TensorFlowViewModel(application: Application) : AndroidViewModel(application) {
    private var classifier: Classifier? = null
    private var classifierHandlerThread: HandlerThread? = null
    private var classifierHandler: Handler? = null
    val isTfCheckedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val useTfLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val labelTfLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Per-title hit counts used to steady the label; it is only read and written on the inference
     * thread.
     */
    private val cachedClassificationMap: MutableMap<String, Int> = LinkedHashMap()

    companion object {
        private const val CONFIDENCE_THRESHOLD = 0.25
        private const val STEADY_THRESHOLD = 2
    }

    private fun createClassifier(tfModel: File, tfLabels: List<String>) {
        try {
            classifier = Classifier.create(
                tfModel, tfLabels
            )
        } catch (e: IOException) {
            // On failure the classifier field keeps its previous value, so classifyImages returns
            // early if it is still null.
            Log.e("createClassifier", "Failed to create classifier.")
        }
    }

    fun classifyImages(image: ImageProxy) {
        // Only an explicit false skips the frame; a LiveData that was never set (null) still lets
        // classification run.
        if (isTfCheckedLiveData.value == false)
            return
        val bitmap = ImageUtils.convertImageProxyToRGB(image)
        val croppedBitmap: Bitmap =
            ImageUtils.resizeCrop(bitmap, 299, 299, image.imageInfo.rotationDegrees)
        val classifier = this.classifier
        // Frames that arrive while a recognition is running are dropped rather than queued.
        if (classifier == null || classifier.isRecognizing) return
        // The lambda uses the local copy, so it keeps the instance checked above even if the field
        // is replaced later.
        classifierHandler?.post {
            val results = classifier.recognizeImage(croppedBitmap)
            processTfResults(results)
        }
    }

    fun tfSettingsUpdate(intent: Intent) {
        val tfModelFile = intent.getSerializableExtra("camera_extra_tensor_tffile") as File?
        val tfLabels = intent.getStringArrayListExtra("camera_extra_tensor_tflabels")
            ?: emptyList<String>()

        // Recognition is usable only when the flag is set, the model file exists and at least one
        // label was passed.
        val useTf = intent.getBooleanExtra("camera_extra_tensor_use_tf", false) &&
                    tfModelFile != null &&
                    tfModelFile.exists() &&
                    tfLabels.isNotEmpty()

        useTfLiveData.value = useTf
        if (useTf)
            // The !! cannot throw here, because useTf is true only when tfModelFile is non-null.
            createClassifier(tfModelFile!!, tfLabels)
        val isChecked = intent.getBooleanExtra("camera_extra_tensor_enable", false)
        // The switch can only start checked when recognition is usable.
        isTfCheckedLiveData.value = isChecked && useTf
    }

    fun tfSwitcherUpdate(checked: Boolean) {
        isTfCheckedLiveData.value = checked
    }

    fun stopRecognize(){
        classifierHandler?.removeCallbacksAndMessages(null)
        classifierHandler = null
        classifierHandlerThread?.quitSafely()
    }

    fun startRecognize(){
        classifierHandlerThread = HandlerThread("inference")
        classifierHandlerThread!!.start()
        classifierHandler = Handler(classifierHandlerThread!!.looper)
    }

    private fun processTfResults(results: List<Classifier.Recognition>){
        Log.e("tf results", results.toString())
        for (res in results) {
            val className = res.title
            val confidence = res.confidence?.toDouble()
            // Stop at the first weak or unknown result.
            if (confidence == null || confidence < CONFIDENCE_THRESHOLD || className == "unknown") return
            // The first accepted result is shown at once. After that, a title must reach
            // STEADY_THRESHOLD hits. Example: with {cat:1}, a first dog result gives dog:1 and
            // nothing is shown. A second dog gives dog:2, so the map is reset to {dog:2} and dog
            // is shown.
            if (cachedClassificationMap.isEmpty()) {
                showResults(className)
                cachedClassificationMap[className] = (cachedClassificationMap[className] ?: 0) + 1
            } else {
                cachedClassificationMap[className] = (cachedClassificationMap[className] ?: 0) + 1
                val count = cachedClassificationMap[className] ?: 0
                if (count >= STEADY_THRESHOLD) {
                    cachedClassificationMap.clear()
                    cachedClassificationMap[className] = count
                    showResults(className)
                }
            }
        }
    }

    private fun showResults(recognitionTitle: String){
        // postValue is used because this runs on the inference thread, not the main thread.
        labelTfLiveData.postValue(recognitionTitle)
    }
}
