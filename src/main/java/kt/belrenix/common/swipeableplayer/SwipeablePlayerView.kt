/*
 * Shows a compact player in a MotionLayout that sits at its end state while playing and at its
 * start state otherwise. updatePlayer pushes states into a subject, and a subscription made in
 * initView renders only the latest of them on the main thread. Rendering moves the layout, sets
 * the title and button, and restarts a progress animator. Title clicks, play button clicks and
 * transitions that end at the start go to the registered listeners.
 */
package kt.belrenix.common.swipeableplayer

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_swipable_player.view.*
import kt.belrenix.common.R
import kt.belrenix.common.helpers.Utility

class SwipeablePlayerView : ConstraintLayout {

    private val obsState: PublishSubject<SwipePlayerState>
        = PublishSubject.create<SwipePlayerState>()

    private var obsStateSubscription: Disposable? = null
    private var playPauseListener: ((Boolean) -> Unit)? = null
    private var clickListener: (() -> Unit)? = null

    private var mProgressAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) { initView() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initView() }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { initView() }

    fun setColors(color: Int) {
        // mutate() lets the tint change only this view's drawable and not others that share the
        // same background.
        swipeArea.background.mutate().setTint(color)
    }

    fun initView() {
        inflate(context, R.layout.view_swipable_player, this)

        swipePLayerTitle.setOnClickListener {
            clickListener?.invoke()
        }

        swipePLayerPlayPause.setOnClickListener {
            playPauseListener?.invoke(swipePLayerPlayPause.isChecked)
        }

        // Swiping stays off until a playing state arrives, and the subscription switches it with
        // isPlaying.
        swipePLayerMotion.setInteractionEnabled(false)
        swipePLayerMotion.addTransitionListener(object : TransitionAdapter() {

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                super.onTransitionCompleted(motionLayout, currentId)

                // Any transition that ends at the start reports a pause (false), including one
                // started by transitionToStart below.
                if (R.id.swipeAreaStart == currentId) {
                    playPauseListener?.invoke(false)
                }
            }
        })

        obsStateSubscription = obsState
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                if (it.isPlaying.not()) {
                    swipePLayerMotion.setInteractionEnabled(false)
                    swipePLayerMotion.transitionToStart()
                }
                else {
                    swipePLayerMotion.setInteractionEnabled(true)
                    swipePLayerMotion.transitionToEnd()
                }

                swipePLayerTitle.text = it.title
                swipePLayerPlayPause.setChecked(it.isPlaying, false)

                postDelayed({

                    // The earlier animator is cancelled first, so only one drives the time label,
                    // and a paused state leaves it stopped.
                    mProgressAnimator?.cancel()
                    val duration = it.duration
                    val progress = it.progress

                    if (it.isPlaying) {
                        mProgressAnimator = ValueAnimator.ofInt(progress, duration).apply {
                            interpolator = LinearInterpolator()
                            // The value moves one unit per millisecond. Progress 30000 and
                            // duration 90000 give a 60000 ms run, and max stops the duration from
                            // going negative when progress is past duration.
                            setDuration(Math.max(0, (duration - progress)).toLong())
                            // With the 500 ms debounce and the 500 ms post, counting starts about
                            // 3000 ms after the last update.
                            startDelay = 2000
                            addUpdateListener {
                                swipePLayerTime.text = Utility.getReadableTime((it.animatedValue as Int).toLong())
                            }
                        }

                        mProgressAnimator!!.start()
                    }
                }, 500)

            }
    }

    fun addPlayPauseListener(playPauseListener: (isPlaying:Boolean) -> Unit) {
        this.playPauseListener = playPauseListener
    }

    fun addClickListener(click : () -> Unit) {
        clickListener = click
    }

    fun updatePlayer(state: SwipePlayerState) {
        obsState.onNext(state)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mProgressAnimator?.cancel()
        mProgressAnimator = null
        // No new subscription is made if the view is attached again, so later updatePlayer calls
        // are not rendered.
        obsStateSubscription?.dispose()
    }
}
