package globus.glmap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base for positioned map drawables. Every setter and getter forwards to the native object.
 */
public abstract class GLMapDrawable extends GLMapDrawObject {
	/**
	 * The TransformMode constants are implicitly public static final, and their values must match
	 * the native enumeration.
	 */
	@IntDef(value = { TransformMode.Off, TransformMode.Custom, TransformMode.Screen })
	@Retention(RetentionPolicy.SOURCE)
	public @interface TransformMode {
		/** Disables implicit scale/rotation, all transformations will be controlled by user using setters */
		static int Off = 0;
		/** Custom transformation mode */
		static int Custom = 1;
		/** Drawable keeps the same size on screen */
		static int Screen = 2;
	}

	/**
	 * Loads the native library before any native method of a subclass can run.
	 */
	static
	{
		GLMapManager.loadLibrary();
	}

	protected GLMapDrawable(long handle) {
		super(handle);
	}

	@Override
	protected native long getDisposeFunction();

	/** Sets rotation angle of the drawable */
	public native void setAngle(float angle);
	/**
	 * Sets scale of the drawable. How it combines with the transform mode is decided by the native
	 * code.
	 */
	public native void setScale(double scale);
	/** Sets the drawable's map position */
	public native void setPosition(MapPoint draw_position);
	/** Sets position shift of the drawable */
	public native void setOffset(int x, int y);
	/** Sets transform mode to drawable, from TransformMode enumeration */
	public native void setTransformMode(@TransformMode int mode);
	/** Returns current angle */
	public native float getAngle();
	/** Returns current scale */
	public native double getScale();
	/** Returns position in absolute map coordinates */
	public native MapPoint getPosition();
	/** Returns position shift previously set to the drawable */
	public native MapPoint getOffset();
	/** Allows or disallows drawable rotation together with map */
	public native void setRotatesWithMap(boolean allow);
	/**
	 * Returns whether the drawable rotates together with the map.
	 */
	public native boolean isRotatesWithMap();
	/** Returns icon or vector object width  */
	public native int getWidth();
	/** Returns icon or vector object height */
	public native int getHeight();
	/** Returns true if the point is over the drawable, optionally widened or narrowed by the given offsets */
	public native boolean hitTest(GLMapViewRenderer map, float x, float y, int offset_x_left, int offset_y_top, int offset_x_right, int offset_y_bottom);
}
