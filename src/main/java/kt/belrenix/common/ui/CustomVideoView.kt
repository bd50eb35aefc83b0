/*
 * Extends the platform VideoView so that one optional listener hears each start and pause call
 * after the player has acted on it. Only these two calls are reported, not stop, completion or
 * errors.
 */
package kt.belrenix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** A VideoView that tells a listener when playback starts or pauses (also from its media controller). */
class CustomVideoView : VideoView {

    interface PlayPauseListener {
        fun onVideoPlay()
        fun onVideoPause()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var playPauseListener: PlayPauseListener? = null

    /**
     * Passing null detaches the listener. Only one listener is kept, so a new one replaces the
     * old.
     */
    fun setPlayPauseListener(listener: PlayPauseListener?) {
        playPauseListener = listener
    }

    override fun start() {
        super.start()
        playPauseListener?.onVideoPlay()
    }

    override fun pause() {
        super.pause()
        playPauseListener?.onVideoPause()
    }
}
