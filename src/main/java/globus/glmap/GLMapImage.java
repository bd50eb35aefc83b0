/*
 * Native drawable showing a bitmap, created at a given bitmap index or at a newly assigned one.
 */
package globus.glmap;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public class GLMapImage extends GLMapDrawable {
    public GLMapImage(int bitmapIndex) {
        super(create(bitmapIndex, false));
    }

    public GLMapImage() {
        super(create(Integer.MIN_VALUE, true));
    }

    public void setBitmap(Bitmap bitmap) {
        // Sets the bitmap without a completion callback.
        setBitmap(bitmap, null);
    }

    private static native long create(int bitmapIndex, boolean assignNewIndex);

    public native void setBitmap(Bitmap bitmap, Runnable completed);
}
