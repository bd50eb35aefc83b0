package globus.glmap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Java handle for a native animation object; the native side owns the state and the Java methods
 * only forward calls to it.
 */
public class GLMapAnimation extends GLNativeObject {
	/**
	 * Interpolation constants passed to setTransition; the values must match the ones the native
	 * code expects.
	 */
	public static final int None = 0;
	public static final int Linear = 1;
	public static final int EaseIn = 2;
	public static final int EaseOut = 3;
	public static final int EaseInOut = 4;

	@Retention(RetentionPolicy.SOURCE)
	@IntDef(value = { None, Linear, EaseIn, EaseOut, EaseInOut })
	public @interface Animation {}

	/**
	 * Returns the native handle that the constructor hands to GLNativeObject.
	 */
	private static native long	create();

	@Override
	protected native long	getDisposeFunction();

	/**
	 * Each instance allocates its own native animation, which is released through the function
	 * from getDisposeFunction.
	 */
	public GLMapAnimation()
	{
		super(create());
	}

	/** Cancels the animation process. */
	public native void cancel(boolean canceled);
	/** Adds MapPoint to the drawable position with a deceleration.
	 * Velocity is in points per sec (direction and value). */
	public native void decelerate(MapPoint velocity);
	/** Makes the map smoothly fly to the new position. */
	public native void flyTo(double duration, double easing_degree);
	/** Makes the map smoothly fly to the given geo point. */
	public native void flyToGeoPoint(MapGeoPoint geo_point);
	/** Makes the map smoothly fly to the given map point. */
	public native void flyToPoint(MapPoint map_point);
	/** Sets whether a flight continues from the current position. */
	public native void setContinueFlyTo(boolean start_at_current_position_on_continue);
	/** Sets duration in seconds. */
	public native void setDuration(double duration);
	/** Sets Map Point for the origin of situation change (use for zoom and rotate). */
	public native void setFocusPoint(MapPoint map_point);
	/** Sets a callback executed when the animation is finished */
	public native void setOnFinish(Runnable callback);
	/** Sets an offset on raster drawable (screen coordinates) */
	public native void setOffset(GLMapDrawable drawable_raster, short off_x, short off_y);
	/** Sets a position change animation of a drawable. */
	public native void setPosition(GLMapDrawable drawable, MapPoint draw_position);
	/** Sets an angle on raster drawable */
	public native void setAngle(GLMapDrawable drawable_raster, float degree);
	/** Sets a scale on raster drawable */
	public native void setScale(GLMapDrawable drawable_raster, double zoom);
	/** Sets the interpolation of animation */
	public native void setTransition(@Animation int animation);
}
