/*
 * Implements SwipePlayerState with title, playing, duration and progress, and adds an id plus
 * preparing and show flags.
 */
package io.belrenix.pop_app_android.v2.mapflow.viewstates

import kt.belrenix.common.swipeableplayer.SwipePlayerState

data class AudioPlayerState(
        val id: Int,
        override val title: String,
        override val isPlaying: Boolean,
        val isPreparing: Boolean,
        override val duration: Int,
        override val progress: Int,
        val show: Boolean
) : SwipePlayerState
