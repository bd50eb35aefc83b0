/*
 * Plays one video full screen and reports play, pause and completion to an analytics tracker. The
 * companion's startActivity puts the video path, ids and names, language and installation id into
 * intent extras, and the activity reads each one lazily on first use. onCreate registers this
 * activity as the video view's completion and play/pause listener and then starts playback. Each
 * callback passes into one logging method, which reports only when every context value is present.
 * Reaching the end of the video also closes the activity.
 */
package kt.belrenix.common.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.MediaController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kt.LogEventFirebaseTracker
import kt.belrenix.common.R
import kt.belrenix.common.ui.CustomVideoView

@AndroidEntryPoint
class VideoFullscreenActivity : Hilt_VideoFullscreenActivity(R.layout.video_player),
    CustomVideoView.PlayPauseListener, MediaPlayer.OnCompletionListener {

    @Inject lateinit var logEventTracker: LogEventFirebaseTracker

    /**
     * Without a path, onCreate sets nothing up and the screen stays empty.
     */
    private val mVideoPath by lazy { intent.getStringExtra(ARG_VIDEO_PATH) }
    private val mSource by lazy { intent.getStringExtra(ARG_SOURCE) }
    /**
     * hasExtra tells an absent key, which gives null, apart from a stored value;
     * videoFirebaseEvent checks for these nulls.
     */
    private val mPopmapId by lazy { if (intent.hasExtra(ARG_POPMAP_ID)) intent.getIntExtra(ARG_POPMAP_ID, 0) else null }
    private val mPopmapName by lazy { if (intent.hasExtra(ARG_POPMAP_NAME)) intent.getStringExtra(ARG_POPMAP_NAME) else null }
    private val mLevelId by lazy { if (intent.hasExtra(ARG_LEVEL_ID)) intent.getIntExtra(ARG_LEVEL_ID, 0) else null }
    private val mLevelName by lazy { if (intent.hasExtra(ARG_LEVEL_NAME)) intent.getStringExtra(ARG_LEVEL_NAME) else null }
    private val mPoiId by lazy { if (intent.hasExtra(ARG_POI_ID)) intent.getIntExtra(ARG_POI_ID, 0) else null }
    private val mPoiName by lazy { if (intent.hasExtra(ARG_POI_NAME)) intent.getStringExtra(ARG_POI_NAME) else null }
    private val mVideoId by lazy { if (intent.hasExtra(ARG_VIDEO_ID)) intent.getIntExtra(ARG_VIDEO_ID, 0) else null }
    private val lang by lazy { if (intent.hasExtra(ARG_LANG)) intent.getStringExtra(ARG_LANG) else null }
    private val installationId by lazy { if (intent.hasExtra(ARG_INST_ID)) intent.getStringExtra(ARG_INST_ID) else null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each call looks the view up again by R.id.videoView. Because this activity is set as
        // both listeners, every playback event ends up in videoFirebaseEvent.
        mVideoPath?.let { path ->
            findViewById<CustomVideoView>(R.id.videoView).setVideoPath(path)
            findViewById<CustomVideoView>(R.id.videoView).setMediaController(MediaController(this))
            findViewById<CustomVideoView>(R.id.videoView).setOnCompletionListener(this@VideoFullscreenActivity)
            findViewById<CustomVideoView>(R.id.videoView).setPlayPauseListener(this@VideoFullscreenActivity)
            findViewById<CustomVideoView>(R.id.videoView).start()
        }
    }

    override fun onVideoPlay() {
        videoFirebaseEvent("play")
    }

    override fun onVideoPause() {
        videoFirebaseEvent("pause")
    }

    /**
     * The event is logged before finish, so the position is read while the view is still on
     * screen; the activity then closes itself.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        videoFirebaseEvent("complete")
        finish()
    }

    /**
     * Nothing is reported unless all ten values are non-null, so one missing extra silently drops
     * every event for this video. The position comes from the view at the moment of the event, so
     * a pause records the point where playback stopped.
     */
    private fun videoFirebaseEvent(operation: String) {
        if (mPopmapId != null && mPopmapName != null && mLevelId != null && mLevelName != null && mPoiId != null && mPoiName != null && mVideoId != null && mSource != null && lang != null && installationId != null) {
            logEventTracker.logPointVideo(
                operation,
                mSource!!,
                findViewById<CustomVideoView>(R.id.videoView).currentPosition,
                mPopmapId!!, mPopmapName!!,
                mLevelId!!, mLevelName!!,
                mPoiId!!, mPoiName!!,
                mVideoId!!,
                lang!!,
                installationId!!
            )
        }
    }

    companion object {
        const val ARG_SOURCE = "ARG_SOURCE"
        const val ARG_VIDEO_PATH = "ARG_VIDEO_PATH"
        const val ARG_POPMAP_ID = "ARG_POPMAP_ID"
        const val ARG_POPMAP_NAME = "ARG_POPMAP_NAME"
        const val ARG_LEVEL_ID = "ARG_LEVEL_ID"
        const val ARG_LEVEL_NAME = "ARG_LEVEL_NAME"
        const val ARG_POI_ID = "ARG_POI_ID"
        const val ARG_POI_NAME = "ARG_POI_NAME"
        const val ARG_VIDEO_ID = "ARG_VIDEO_ID"
        const val ARG_LANG = "ARG_LANG"
        const val ARG_INST_ID = "ARG_INST_ID"

        /**
         * videoPath is the only required value; every other argument may be null and is still
         * written under its own key. options is passed unchanged to Context.startActivity, for
         * example to carry transition animations.
         */
        fun startActivity(
            context: Context,
            videoPath: String,
            source: String?,
            popmapId: Int?,
            popmapName: String?,
            levelId: Int?,
            levelName: String?,
            poiId: Int?,
            poiName: String?,
            videoId: Int?,
            options: Bundle?,
            langId: String?,
            instId: String?
        ) {
            val intent = Intent(context, VideoFullscreenActivity::class.java)

            intent.putExtra(ARG_VIDEO_PATH, videoPath)
            intent.putExtra(ARG_POPMAP_ID, popmapId)
            intent.putExtra(ARG_POPMAP_NAME, popmapName)
            intent.putExtra(ARG_LEVEL_ID, levelId)
            intent.putExtra(ARG_LEVEL_NAME, levelName)
            intent.putExtra(ARG_POI_ID, poiId)
            intent.putExtra(ARG_POI_NAME, poiName)
            intent.putExtra(ARG_VIDEO_ID, videoId)
            intent.putExtra(ARG_SOURCE, source)
            intent.putExtra(ARG_LANG, langId)
            intent.putExtra(ARG_INST_ID, instId)

            context.startActivity(intent, options)
        }
    }
}
