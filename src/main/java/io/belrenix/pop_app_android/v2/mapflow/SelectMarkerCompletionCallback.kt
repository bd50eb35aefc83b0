/*
 * Runs the wrapped optional action when invoked, and does nothing if that action is null.
 */
package io.belrenix.pop_app_android.v2.mapflow

class SelectMarkerCompletionCallback(private val onComplete: (() -> Unit)?) : Function0<Unit> {
    override fun invoke() {
        onComplete?.invoke()
    }
}
