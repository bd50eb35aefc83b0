/*
 * Drawable track layer that gets tracks on demand: the DataCallback passed to setStyleAndCallback
 * returns the track data for a requested bounding box.
 */
package globus.glmap;

import java.util.List;

public class GLMapTrackLayer extends GLMapDrawObject {
    private static native long create(int zOrder);

    public native void setStyleAndCallback(GLMapVectorStyle style, DataCallback dataCallback);

    @Override
    protected native long getDisposeFunction();

    public GLMapTrackLayer(int zOrder) {
        super(create(zOrder));
    }
    public interface DataCallback {
        List<GLMapTrackData> getTracks(GLMapBBox bBox);
    }
}
