/*
 * Takes one String argument and does nothing with it when invoked.
 */
package io.belrenix.pop_app_android.v2.mapflow

object ConnectToSpeakerSuccessCallback : Function1<@ParameterName(name = "p1") String, Unit> {
    override fun invoke(p1: String) {
    }
}
