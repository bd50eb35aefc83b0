/*
 * Native collection of marker styles, each built from one or more images and identified by the
 * integer ID that addStyle returns. setMarkerStyle and setMarkerText apply those IDs and text to a
 * native marker handle.
 */
package globus.glmap;

import android.graphics.Point;

public  class GLMapMarkerStyleCollection extends GLNativeObject {
    public native void setDataCallback(GLMapMarkerStyleCollectionDataCallback dataCallback);
    public native int addStyle(GLMapMarkerImage[] images, GLMapVectorStyle style, Point hotSpot);

    public native void setStyleName(int styleId, String name);

    /**
     * Convenience overloads pass null for the vector style and hot spot, and wrap a single image
     * in a one-element array.
     */
    public int addStyle(GLMapMarkerImage[] images) {
        return addStyle(images, null, null);
    }
    public int addStyle(GLMapMarkerImage image) {
        return addStyle(new GLMapMarkerImage[]{image});
    }
    public int addStyle(GLMapMarkerImage image, GLMapVectorStyle style, Point hotSpot) { return addStyle(new GLMapMarkerImage[]{image}, style, hotSpot); }

    public static native void setMarkerStyle(long object, int styleId);
    public static native void setMarkerText(long object, String text, Point hotSpot, GLMapVectorStyle style);

    static {
        GLMapManager.loadLibrary();
    }

    static native long create();

    @Override
    protected native long getDisposeFunction();

    public GLMapMarkerStyleCollection() {
        super(create());
    }
}
