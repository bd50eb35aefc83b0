package globus.glmap;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Drawable balloon whose native object is created with the given buffer size.
 */
public class GLMapBalloon extends GLMapDrawable {

	private static native long create(int buf_size);

	public GLMapBalloon(int buf_size)
	{
		super(create(buf_size));
	}

	/** Sets the bitmap for balloon background, margins is left/top/right/bottom values for label pos */
	public native void setBackgroundBitmap(Bitmap bitmap, Rect margins);

	public native void setPlaceToCenter(boolean center);

	/**
	 * The positions are passed to the native code as a flat array; its layout is defined there.
	 */
	public native void setPossiblePositions(double[] positions);

	public native void setReferenceAngle(float angle);

	/** Sets text and style to balloon. Callback is used if you need to be notified about balloon size changing */
	public native void setText(String text, GLMapVectorStyle style, Rect insets, Runnable callback);
}
