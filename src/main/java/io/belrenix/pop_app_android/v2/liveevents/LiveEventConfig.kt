package io.belrenix.pop_app_android.v2.liveevents

/**
 * Different types of configs describing how LiveEvents work.
 */
enum class LiveEventConfig {
    /**
     * Default behaviour, with no preference among observers.
     */
    Normal,
    /**
     * These kinds of LiveEvents prefer that the first observer be the one that receives and handles the event.
     */
    PreferFirstObserver
}
