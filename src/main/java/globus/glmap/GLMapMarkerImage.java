/*
 * Holder pairing a marker bitmap with a name and an optional pixel offset, used as input to
 * GLMapMarkerStyleCollection.addStyle.
 */
package globus.glmap;

import android.graphics.Bitmap;
import android.graphics.Point;

public class GLMapMarkerImage {
    public Bitmap bitmap;
    public Point offset;
    public String name;

    public GLMapMarkerImage(String name, Bitmap bitmap, Point offset) {
        this.bitmap = bitmap;
        this.offset = offset;
        this.name = name;
    }

    /**
     * Leaves offset null.
     */
    public GLMapMarkerImage(String name, Bitmap bitmap)
    {
        this.bitmap = bitmap;
        this.name = name;
    }
}
