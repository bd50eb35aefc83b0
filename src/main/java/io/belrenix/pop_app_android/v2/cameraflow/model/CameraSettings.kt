/*
 * Groups an optional file, a label list and two boolean switches for the camera.
 */
package io.belrenix.pop_app_android.v2.cameraflow.model

import java.io.File

data class CameraSettings(
    val tflite: File?,
    val tfLabels: List<String>,
    val autoEnableTf: Boolean,
    val useTf: Boolean
)
