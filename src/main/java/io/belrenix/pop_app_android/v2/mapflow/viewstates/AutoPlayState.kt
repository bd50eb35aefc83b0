/*
 * Autoplay settings carrying a uid; only levelId and shouldEnableAutoPlay can change after
 * creation.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

data class AutoPlayState(val uid: String,  var levelId: Int, var shouldEnableAutoPlay: Boolean = true, val hasConfirmation: Boolean = false, val requireBluetooth: Boolean = false)
