/*
 * Playback snapshot that is pushed into SwipeablePlayerView through updatePlayer.
 */
package kt.belrenix.common.swipeableplayer

interface SwipePlayerState {
    val title: String?
    val duration: Int
    val progress: Int
    val isPlaying: Boolean
}
