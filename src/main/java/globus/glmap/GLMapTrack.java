/*
 * Track layer with native setters for track data, progress index, progress color and style.
 */
package globus.glmap;

public class GLMapTrack extends GLMapTrackLayer {
    public native void setData(GLMapTrackData data);
    public native void setProgressIndex(double index);
    public native void setProgressColor(int color);
    public native void setStyle(GLMapVectorStyle style);
    public GLMapTrack(GLMapTrackData data, int zOrder) {
        super(zOrder);
        // A null data argument leaves the track without data until setData is called.
        if (data != null)
            setData(data);
    }
}
