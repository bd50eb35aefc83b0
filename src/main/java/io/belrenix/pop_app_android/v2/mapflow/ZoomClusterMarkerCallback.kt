/*
 * Takes a Unit argument and does nothing with it when invoked.
 */
package io.belrenix.pop_app_android.v2.mapflow

object ZoomClusterMarkerCallback : Function1<@ParameterName(name = "p1") Unit, Unit> {
    override fun invoke(p1: Unit) {
    }
}
