/*
 * Compact audio player view that lets the user pick one of several items and then shows an
 * expanded player with a seek bar and time labels. Taps are reported outward through the
 * play/pause and seek callbacks. The host pushes playback state back in with updatePlayProgress,
 * which toggles the expanded panel and animates the seek bar toward the end. currentState tracks
 * whether the chosen item or the item list is shown. mProgressAnimator is the single progress
 * animation, cancelled whenever new state arrives, the user drags, or the view detaches.
 */
package kt.belrenix.common.expandableplayerview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialContainerTransform
import kt.belrenix.common.R
import kt.belrenix.common.helpers.Utility

class ExpandablePlayerView : ConstraintLayout {
    /**
     * Created in initView, which every constructor calls, so it is set before any public method
     * can run.
     */
    private lateinit var itemAdapter: PlayerItemAdapter
    /**
     * Receives the adapter's selectedPos, plus true from the play button or false from the pause
     * button.
     */
    private var playPauseListener: ((time: Int, state: Boolean) -> Unit)? = null
    private var seekListener: ((time: Int) -> Unit)? = null
    /**
     * Starts null, so the first transformView call always applies its layout changes.
     */
    private var currentState: State? = null
    private var mProgressAnimator: ValueAnimator? = null


    /**
     * All three constructors inflate the layout and wire the listeners through initView.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Tints the play button, item container and expanded panel; mutate gives each background its
     * own drawable state, so the tint does not spread to other views sharing that drawable.
     */
    fun initColor(@ColorInt color: Int) {
        findViewById<AppCompatImageView>(R.id.play).apply {
            background.mutate().setTint(color)
        }

        findViewById<ConstraintLayout>(R.id.playItemsContainer).apply {
            background.mutate().setTint(color)
        }

        findViewById<ConstraintLayout>(R.id.playerExpandedFull).apply {
            background.mutate().setTint(color)
        }

    }

    fun initView() {
        // Inflates into this layout itself, so the findViewById calls that follow find the
        // children.
        ConstraintLayout.inflate(context, R.layout.view_expandable_player_layout, this)
        // The first callback sets the label to the second part of the pair it receives; the second
        // switches back to showing the chosen item.
        itemAdapter = PlayerItemAdapter({
            findViewById<TextView>(R.id.playItemTextView).text = it.second
        }, {
            transformView(State.SHOW_CHOSEN_PLAY_ITEM)
        })
        findViewById<RecyclerView>(R.id.playItemsExpandedRecyclerView).apply {
            adapter = itemAdapter
        }

        findViewById<TextView>(R.id.playItemTextView).setOnClickListener {
            transformView(State.EXPAND_PLAY_ITEMS)
        }

        findViewById<AppCompatImageView>(R.id.play).setOnClickListener {
            val size = itemAdapter.items.size
            // With one item, or once an item is chosen, a tap starts playback for the selected
            // position. With two or more items and the list open, the tap only collapses to the
            // chosen item. With no items nothing happens.
            if (currentState == State.SHOW_CHOSEN_PLAY_ITEM || size == 1) {
                playPauseListener?.invoke(itemAdapter.selectedPos, true)
            } else if (size >= 2) transformView(State.SHOW_CHOSEN_PLAY_ITEM)
        }

        findViewById<AppCompatImageView>(R.id.audio_play_pause).setOnClickListener {
            playPauseListener?.invoke(itemAdapter.selectedPos, false)
        }

        findViewById<SeekBar>(R.id.audio_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops the running animation so it does not pull the thumb away while the user
                // drags.
                mProgressAnimator?.cancel()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Reports the dropped position; the bar then stays still until the next
                // updatePlayProgress starts a new animation.
                seekListener?.invoke(seekBar?.progress ?: 0)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }
        })
    }

    fun addItems(items: List<String>) {
        itemAdapter.addItems(items)
    }

    fun addPlayPauseListener(playPauseListener: (time: Int, state: Boolean) -> Unit) {
        this.playPauseListener = playPauseListener
    }

    fun addSeekListener(seekListener: (time: Int) -> Unit) {
        this.seekListener = seekListener
    }

    private fun transformView(state: State) {
        Log.i("state", state.name)
        // Every request is logged, but nothing changes if the state is already current.
        if (state == currentState) return
        when (state) {
            State.SHOW_CHOSEN_PLAY_ITEM -> {
                findViewById<ConstraintLayout>(R.id.playItemsContainer).apply {
                    // Only this state restores the container; EXPAND_PLAY_ITEMS leaves its
                    // visibility as it is.
                    visibility = VISIBLE
                }
                findViewById<TextView>(R.id.playItemTextView).apply {
                    visibility = VISIBLE
                }
                findViewById<RecyclerView>(R.id.playItemsExpandedRecyclerView).apply {
                    visibility = GONE
                }
            }
            State.EXPAND_PLAY_ITEMS -> {
                findViewById<TextView>(R.id.playItemTextView).apply {
                    visibility = GONE
                }
                findViewById<RecyclerView>(R.id.playItemsExpandedRecyclerView).apply {
                    visibility = VISIBLE
                }
            }
        }
        currentState = state
    }

    /**
     * Must run before the visibility change it animates, because beginDelayedTransition records
     * the current scene and animates to the next layout; the scrim stays transparent.
     */
    private fun beginDelayedTransformView(fromView: View, toView: View) {
        MaterialContainerTransform().apply {
            startView = fromView
            endView = toView
            scrimColor = Color.TRANSPARENT
            addTarget(toView)
            TransitionManager.beginDelayedTransition(this@ExpandablePlayerView, this)
        }
    }

    fun updatePlayProgress(isPreparing: Boolean, showExpanded: Boolean, currentPosition: Int, totalDuration: Int) {
        // Every update runs 500 ms later on the view's message queue, so quick successive calls
        // apply in order and the last one wins.
        postDelayed({
            showPrepare(isPreparing)
            showPlayer(showExpanded)
            // Any previous animation is cancelled first so only one ever drives the seek bar.
            mProgressAnimator?.let { animator ->
                animator.cancel()
            }
            if (showExpanded) {
                // Animates one unit per millisecond from the current to the total position after a
                // 2000 ms pause; for example, 10000 of 70000 runs for 60000 ms. A position past
                // the total gives zero duration.
                mProgressAnimator = ValueAnimator.ofInt(currentPosition, totalDuration).apply {
                    interpolator = LinearInterpolator()
                    duration = (totalDuration - currentPosition).coerceAtLeast(0).toLong()
                    startDelay = 2000
                    addUpdateListener {
                        updatePlayingProgress(it.animatedValue as Int, totalDuration)
                    }
                }.also {
                    it.start()
                }
            } else {
                // When collapsed, the bar and labels are set once without animation.
                updatePlayingProgress(currentPosition, totalDuration)
            }

        }, 500)
    }

    private fun showPrepare(isPreparing: Boolean) {
        findViewById<ProgressBar>(R.id.prepare_progress).visibility = if (isPreparing) View.VISIBLE else View.GONE
    }

    private fun updatePlayingProgress(currentPosition: Int, totalDuration: Int) {
        // Max is set before progress so a position above the previous max is not clamped.
        findViewById<SeekBar>(R.id.audio_seekbar).max = totalDuration
        findViewById<SeekBar>(R.id.audio_seekbar).progress = currentPosition
        findViewById<TextView>(R.id.audio_progress).text = Utility.getReadableTime(currentPosition.toLong())
        findViewById<TextView>(R.id.audio_duration).text = Utility.getReadableTime(totalDuration.toLong())
    }

    /**
     * Transitions only when visibility actually changes, so repeated calls with the same flag do
     * nothing; expanding morphs the play button into the panel, and collapsing morphs it back.
     */
    private fun showPlayer(show: Boolean) {
        if (show && findViewById<ConstraintLayout>(R.id.playerExpandedFull).visibility != VISIBLE) {
            beginDelayedTransformView(findViewById<AppCompatImageView>(R.id.play), findViewById(R.id.playerExpandedFull))
            findViewById<ConstraintLayout>(R.id.playerExpandedFull).visibility = VISIBLE
        }

        if (!show && findViewById<ConstraintLayout>(R.id.playerExpandedFull). visibility == VISIBLE) {
            beginDelayedTransformView(findViewById(R.id.playerExpandedFull), findViewById<AppCompatImageView>(R.id.play))
            findViewById<ConstraintLayout>(R.id.playerExpandedFull).visibility = GONE
        }
    }

    /**
     * SHOW_CHOSEN_PLAY_ITEM -> show the chosen play item -- for a single player literally shows a button
     * EXPAND_PLAY_ITEMS -> list the player items
     */
    enum class State {
        SHOW_CHOSEN_PLAY_ITEM,
        EXPAND_PLAY_ITEMS
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops update callbacks from writing to the views after detach, and clearing
        // the field lets the next updatePlayProgress start fresh.
        mProgressAnimator?.apply {
            cancel()
            mProgressAnimator = null
        }

    }
}
