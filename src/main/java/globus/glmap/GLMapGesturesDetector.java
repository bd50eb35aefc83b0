/*
 * Turns raw Android touch events into map gestures: one-finger drag, fling, pinch zoom, two-finger
 * rotation, double-tap zoom-in, two-finger tap zoom-out, double-tap-and-drag zoom and long press.
 * onTouch records each pointer's position by pointer id, derives the centroid, spread and angle of
 * the touches, and calls the public on* hooks, which drive the renderer through animate and its
 * setters. Taps and long presses are deferred through Handler runnables, and onTouch cancels a
 * pending tap on every event. The flags isTap, isMovement and isRotation and the tap count carry
 * state between events and are reset on the first-finger down.
 */
package globus.glmap;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("unused")
public class GLMapGesturesDetector implements View.OnTouchListener {
    private final GLMapViewRenderer renderer;
    private final Handler handler;
    /**
     * Positions are stored as raw float bits keyed by pointer id; entries survive pointer-up and
     * are cleared only on the next first-finger down, so tap handling still counts lifted fingers.
     */
    private final SparseIntArray touchesX = new SparseIntArray();
    private final SparseIntArray touchesY = new SparseIntArray();
    /**
     * Pointer ids currently down; zoom, rotation and the move centroid use only these.
     */
    private final SparseBooleanArray touchActive = new SparseBooleanArray();
    /**
     * Output of the centroid helpers, read right after they run.
     */
    private float cx;
    private float cy;
    /**
     * Centroid velocity in pixels per second from the latest move, used to decide on a fling.
     */
    private float speedX;
    private float speedY;
    private boolean isMovement;
    /**
     * Stays true until movement, pinch, rotation or a long press passes its gate; decides whether
     * up fires a tap.
     */
    private boolean isTap;
    private boolean isRotation;
    /**
     * Counts taps chained within the multi-tap gate; a value of 2 turns a drag into zoom.
     */
    private int numberOfTaps;
    /**
     * Angle in degrees between two active touches, NaN until two fingers are down during a move.
     */
    private float rotationStart;
    private long lastMoveTime;
    /**
     * Nanosecond time of the latest first-finger down, compared against the multi-tap gate.
     */
    private long firstTouchTime = System.nanoTime();
    /**
     * Centroid where the drag began, NaN until the first move; tap distance is measured from here.
     */
    private float moveStartX;
    private float moveStartY;
    /**
     * Scratch points reused for coordinate conversions instead of allocating per event.
     */
    private final MapPoint tmp = new MapPoint();
    private final MapPoint tmp2 = new MapPoint();
    /**
     * When false, move and up events are ignored and onTouch returns false until the next
     * first-finger down re-enables it.
     */
    private boolean detectionAllowed = true;

    public GLMapGesturesDetector(GLMapViewRenderer renderer, Handler handler) {
        this.renderer = renderer;
        this.handler = handler;
    }

    public void stopDetectingTouches() {
        detectionAllowed = false;
    }

    /**
     * index is a position in the array, ordered by pointer id, not a pointer id; valid up to
     * getNumberOfTouches.
     */
    public float getTouchX(int index) {
        return Float.intBitsToFloat(touchesX.valueAt(index));
    }

    public float getTouchY(int index) {
        return Float.intBitsToFloat(touchesY.valueAt(index));
    }

    /**
     * Two fingers tapping once zoom out one level and one finger tapping twice zooms in, both
     * around the tap point; other combinations do nothing. Math.round snaps to a whole level, e.g.
     * zoom 12.4 becomes 13 on zoom-in.
     */
    public void onTap(int numberOfTouches, int numberOfTaps, float x, float y) {
        if (numberOfTouches == 2 && numberOfTaps == 1) {
            renderer.animate((a) -> {
                a.setFocusPoint(renderer.convertDisplayToInternal(tmp.assign(x, y)));
                renderer.setMapZoom(Math.round(renderer.getMapZoom() - 1.0));
            });
        } else if (numberOfTouches == 1 && numberOfTaps == 2) {
            renderer.animate((a) -> {
                a.setFocusPoint(renderer.convertDisplayToInternal(tmp.assign(x, y)));
                renderer.setMapZoom(Math.round(renderer.getMapZoom() + 1.0));
            });
        }
    }

    /**
     * Empty hook; override to handle a long press at the centroid of all recorded touches.
     */
    public void onLongPress(int numberOfTouches, float x, float y) {
    }

    /**
     * Shifts the map center by the display delta converted to map units; the caller passes old
     * minus new centroid.
     */
    public void onMove(float dx, float dy) {
        renderer.setMapCenter(renderer.getCurrentMapCenter(tmp2).add(renderer.convertDisplayDeltaToInternal(tmp.assign(dx, dy))));
    }

    /**
     * Transition 0 applies the change immediately; the current scale is multiplied by ratio around
     * the focus point.
     */
    public void onZoom(float ratio, float cx, float cy) {
        renderer.animate((a) -> {
            a.setTransition(0);
            a.setFocusPoint(renderer.convertDisplayToInternal(tmp.assign(cx, cy)));
            renderer.setMapScale(renderer.getMapScale() * ratio);
        });
    }

    /**
     * Speed is converted like a display delta and handed to the animation's deceleration.
     */
    public void onFling(float speedX, float speedY) {
        renderer.animate((a) -> a.decelerate(renderer.convertDisplayDeltaToInternal(tmp.assign(speedX, speedY))));
    }

    public void onRotate(float deltaAngle, float cx, float cy) {
        renderer.animate((a) -> {
            // Steps below the rotation gate are applied without a transition.
            if (deltaAngle < getRotationGate()) {
                a.setTransition(0);
            }
            a.setFocusPoint(renderer.convertDisplayToInternal(tmp.assign(cx, cy)));
            renderer.setMapAngle(renderer.getMapAngle() + deltaAngle);
        });
    }

    public void onEnd() {
        float angle = renderer.getMapAngle();

        // Snaps to angle 0 when the angle ends above 350 or below 10 degrees, e.g. 355 or 4, then
        // calls the onRotationReset hook.
        if (angle > 360.0f - getRotationResetGate() || angle < getRotationResetGate()) {
            renderer.animate((a) -> renderer.setMapAngle(0.0f));
            onRotationReset();
        }
    }

    public void onRotationReset() {
    }

    public void onBegin() {
    }

    public int getNumberOfTouches() {
        return touchesX.size();
    }

    /**
     * Averages every recorded touch, lifted ones included, into cx and cy and returns how many
     * were used; with none, cx and cy become NaN from 0/0.
     */
    private int updateCenterWithAllTouches() {
        cx = 0.0f;
        cy = 0.0f;
        int n = 0;

        for (int i = 0; i < touchesX.size(); i++) {
            int idx = touchesX.keyAt(i);
            float x = Float.intBitsToFloat(touchesX.valueAt(i));
            // A missing y entry reads as NaN and that touch is skipped.
            float y = Float.intBitsToFloat(touchesY.get(idx, Float.floatToRawIntBits(Float.NaN)));

            if (!Float.isNaN(y)) {
                cx += x;
                cy += y;
                n++;
            }
        }

        cx = cx / n;
        cy = cy / n;

        return n;
    }

    /**
     * Same average over active touches only; callers read cx and cy afterwards.
     */
    private void updateCenterWithActiveTouches() {
        cx = 0.0f;
        cy = 0.0f;
        int n = 0;

        for (int i = 0; i < touchActive.size(); i++) {
            int idx = touchActive.keyAt(i);
            float x = Float.intBitsToFloat(touchesX.get(idx, Float.floatToRawIntBits(Float.NaN)));
            float y = Float.intBitsToFloat(touchesY.get(idx, Float.floatToRawIntBits(Float.NaN)));

            if (!Float.isNaN(x) && !Float.isNaN(y)) {
                cx += x;
                cy += y;
                n++;
            }
        }

        cx = cx / n;
        cy = cy / n;
    }

    /**
     * Mean distance of active touches from the current cx, cy, so the active centroid must be
     * computed first; NaN with fewer than two fingers, which disables pinch.
     */
    private float calculateZoomDistance() {
        if (touchActive.size() <= 1) {
            return Float.NaN;
        }

        float d = 0.0f;
        int n = 0;

        for (int i = 0; i < touchActive.size(); i++) {
            int idx = touchActive.keyAt(i);
            float x = Float.intBitsToFloat(touchesX.get(idx, Float.floatToRawIntBits(Float.NaN)));
            float y = Float.intBitsToFloat(touchesY.get(idx, Float.floatToRawIntBits(Float.NaN)));

            if (!Float.isNaN(x) && !Float.isNaN(y)) {
                d += Math.hypot(x - cx, y - cy);
                n++;
            }
        }

        return d / n;
    }

    /**
     * Angle of the line from the second to the first active touch, ordered by pointer id; NaN
     * unless exactly two fingers are active.
     */
    private float calculateRotation() {
        if (touchActive.size() == 2) {
            int idx0 = touchActive.keyAt(0);
            int idx1 = touchActive.keyAt(1);
            float x0 = Float.intBitsToFloat(touchesX.get(idx0, Float.floatToRawIntBits(Float.NaN)));
            float y0 = Float.intBitsToFloat(touchesY.get(idx0, Float.floatToRawIntBits(Float.NaN)));
            float x1 = Float.intBitsToFloat(touchesX.get(idx1, Float.floatToRawIntBits(Float.NaN)));
            float y1 = Float.intBitsToFloat(touchesY.get(idx1, Float.floatToRawIntBits(Float.NaN)));
            // E.g. touch0 at (100,100) and touch1 at (0,0) give atan2(100,100), which is 45
            // degrees.
            double a = Math.atan2(y0 - y1, x0 - x1);
            return (float) Math.toDegrees(a);
        }

        return Float.NaN;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any new event cancels a pending tap, so a further down within the wait joins a multi-tap
        // instead of firing a single tap.
        handler.removeCallbacks(delayedTapRunnable);

        long currentTime = System.nanoTime();
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                onBegin();

                // Taps chain only if the previous gesture stayed a tap and this down comes within
                // 350 ms of the last down; otherwise counting restarts.
                if (!isTap || ((currentTime - firstTouchTime) > getMultiTapTimeGate())) {
                    numberOfTaps = 0;
                }

                // Nanoseconds to milliseconds: 500000000 ns becomes a 500 ms long-press timer,
                // cancelled by movement, pinch, rotation or up.
                handler.postDelayed(delayedLongPressRunnable, getLongPressDuration() / 1000000);

                numberOfTaps++;
                firstTouchTime = currentTime;

                // Drops the previous gesture's touches; the tap count and first-touch time were
                // already handled above.
                touchActive.clear();
                touchesX.clear();
                touchesY.clear();

                isMovement = false;
                isRotation = false;
                isTap = true;
                detectionAllowed = true;

                lastMoveTime = currentTime;

                // NaN marks the drag start and rotation baseline as not yet recorded.
                moveStartX = Float.NaN;
                moveStartY = Float.NaN;
                rotationStart = Float.NaN;

                int idx = event.getPointerId(0);
                touchActive.put(idx, true);
                touchesX.put(idx, Float.floatToRawIntBits(event.getX(0)));
                touchesY.put(idx, Float.floatToRawIntBits(event.getY(0)));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                int idx0 = event.getPointerId(event.getActionIndex());
                touchActive.put(idx0, true);
                touchesX.put(idx0, Float.floatToRawIntBits(event.getX(event.getActionIndex())));
                touchesY.put(idx0, Float.floatToRawIntBits(event.getY(event.getActionIndex())));

                // onBegin also runs for each extra finger while detection is on.
                if (detectionAllowed) {
                    onBegin();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int idx1 = event.getPointerId(event.getActionIndex());
                // Only the active flag is dropped; the stored position stays so tap handling
                // counts this finger.
                touchActive.delete(idx1);
                break;
            case MotionEvent.ACTION_UP: {
                handler.removeCallbacks(delayedLongPressRunnable);

                int idx = event.getPointerId(0);
                // The long press is cancelled and the pointer dropped before the disabled check,
                // so no long press fires later.
                touchActive.delete(idx);

                if (!detectionAllowed) {
                    return false;
                }

                if (isTap) {
                    if (numberOfTaps == 1) {
                        // Only the first tap of a chain reports a click to the view.
                        v.performClick();
                    }
                    // One finger needs two taps before firing at once, so a first tap is posted
                    // after the multi-tap gate to wait for another; multi-finger taps fire on the
                    // first tap.
                    if (numberOfTaps >= getMaxTapsToDetect(updateCenterWithAllTouches())) {
                        delayedTapRunnable.run();
                    } else {
                        handler.removeCallbacks(delayedTapRunnable);
                        handler.postDelayed(delayedTapRunnable, getMultiTapTimeGate() / 1000000);
                    }
                }

                if (isMovement) {
                    long time = currentTime - lastMoveTime;
                    double speed = Math.hypot(speedX, speedY);

                    // Flings only if the finger lifted within 100 ms of the last move and the
                    // centroid moved faster than 400 px/s.
                    if (time < getFlingTimeGate() && speed > getFlingSpeedGate()) {
                        onFling(speedX, speedY);
                    }
                }

                onEnd();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (!detectionAllowed) {
                    return false;
                }

                isMovement = true;
                // Centroid before this event's positions are applied; the old spread and rotation
                // baseline come from the same state.
                updateCenterWithActiveTouches();
                float oldcx = cx;
                float oldcy = cy;
                float oldzoom = calculateZoomDistance();

                if (Float.isNaN(rotationStart)) {
                    rotationStart = calculateRotation();
                }

                for (int i = 0; i < event.getPointerCount(); i++) {
                    int idx = event.getPointerId(i);
                    touchesX.put(idx, Float.floatToRawIntBits(event.getX(i)));
                    touchesY.put(idx, Float.floatToRawIntBits(event.getY(i)));
                }

                // Centroid after applying positions, so dx and dy are old minus new.
                updateCenterWithActiveTouches();
                float dx = oldcx - cx;
                float dy = oldcy - cy;

                // Nanoseconds to seconds, e.g. 20 px over 16 ms gives 1250 px/s.
                float dt = (currentTime - lastMoveTime) / 1000000000.0f;
                speedX = dx / dt;
                speedY = dy / dt;

                lastMoveTime = currentTime;

                if (isTap) {
                    if (Float.isNaN(moveStartX)) {
                        moveStartX = cx;
                    }

                    if (Float.isNaN(moveStartY)) {
                        moveStartY = cy;
                    }

                    // Beyond 10 px of centroid travel the gesture stops being a tap and the long
                    // press is cancelled.
                    if (Math.hypot(cx - moveStartX, cy - moveStartY) > getTapDistanceGate()) {
                        isTap = false;
                        handler.removeCallbacks(delayedLongPressRunnable);
                    }
                }

                // Pans in any gesture that began with one tap, pinches included, following the
                // centroid.
                if (numberOfTaps == 1) {
                    onMove(dx, dy);
                }

                if (numberOfTaps == 2) {
                    if (!isTap) {
                        // Double-tap-and-drag zooms about the surface center by dy scaled to
                        // density, e.g. screenScale 2 and dy 20 give ratio 1.1.
                        onZoom(dy / (renderer.screenScale * 100.0f) + 1.0f, renderer.surfaceWidth / 2.0f, renderer.surfaceHeight / 2.0f);
                    }
                } else if (!Float.isNaN(oldzoom)) {
                    // Ratio of new to old spread, e.g. spread 100 growing to 110 gives 1.1.
                    float newZoom = calculateZoomDistance();
                    float d = newZoom / oldzoom;

                    onZoom(d, cx, cy);

                    if (isTap) {
                        float gate = getTapZoomGate();
                        // A ratio above 1.01 or below 1/1.01 ends the tap.
                        if ((d > 1.0f && d > gate) || (d < 1.0f && d < 1.0f / gate)) {
                            isTap = false;
                            handler.removeCallbacks(delayedLongPressRunnable);
                        }
                    }
                }

                if (!Float.isNaN(rotationStart)) {
                    float rotation = calculateRotation();
                    if (!Float.isNaN(rotation)) {
                        float delta = rotationStart - rotation;

                        // Rotation starts only past 10 degrees, and the gate is subtracted so the
                        // map does not jump, e.g. a delta of 12 becomes 2.
                        if (!isRotation && Math.abs(delta) > getRotationGate()) {
                            delta = delta - getRotationGate() * Math.signum(delta);
                            isRotation = true;
                            isTap = false;
                        }

                        if (isRotation) {
                            handler.removeCallbacks(delayedLongPressRunnable);
                            onRotate(delta, cx, cy);
                            // The baseline moves to the current angle, so later deltas are
                            // per-event increments.
                            rotationStart = rotation;
                        }
                    }
                }
                break;
        }

        // Tells Android whether this listener consumed the event.
        return detectionAllowed;
    }

    /**
     * In pixels per second.
     */
    public long getFlingSpeedGate() {
        return 400;
    }

    /**
     * 100 ms in nanoseconds.
     */
    public long getFlingTimeGate() {
        return 100000000;
    }

    public long getLongPressDuration() {
        return 500000000;
    }

    /**
     * One-finger gestures wait for a double tap; multi-finger ones fire on the first tap.
     */
    public long getMaxTapsToDetect(int totalNumberOfTouches) {
        return totalNumberOfTouches == 1 ? 2 : 1;
    }

    /**
     * 350 ms in nanoseconds, used both for chaining taps and for delaying the tap callback.
     */
    public long getMultiTapTimeGate() {
        return 350000000;
    }

    /**
     * In degrees, used both to start rotation and to choose an instant transition.
     */
    public float getRotationGate() {
        return 10.0f;
    }

    public float getRotationResetGate() {
        return 10.0f;
    }

    /**
     * Pixels of centroid travel.
     */
    public float getTapDistanceGate() {
        return 10.0f;
    }

    /**
     * Relative change in spread.
     */
    public float getTapZoomGate() {
        return 1.01f;
    }

    private final Runnable delayedTapRunnable = new Runnable() {
        @Override
        public void run() {
            onTap(updateCenterWithAllTouches(), numberOfTaps, cx, cy);
        }
    };

    private final Runnable delayedLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // A long press ends the tap and suppresses a fling on the following up.
            isTap = false;
            isMovement = false;

            onLongPress(updateCenterWithAllTouches(), cx, cy);
        }
    };
}
