/*
 * Native track geometry built from a per-point callback, a list of byte arrays or an existing
 * handle. It can be queried for length, bounds, the nearest point or samples. The copy methods
 * return another GLMapTrackData that has one added point.
 */
package globus.glmap;

import java.util.List;

public class GLMapTrackData extends GLNativeObject {
    public native int getByteCount();
    public native MapPoint findNearestPoint(GLMapViewRenderer viewRenderer, MapPoint pointLonLat, double maxDistance);
    public native GLMapBBox getBBox();
    public native double[] sample(double[] intervals);
    public native double calculateLength();

    public native GLMapTrackData copyTrackAndAddGeoPoint(double lon, double lat, int pointIndex, boolean preserveSelectedIndex);

    public native GLMapTrackData copyTrackAndAddPoint(double x, double y, int pointIndex, boolean preserveSelectedIndex);

    static {
        GLMapManager.loadLibrary();
    }
    /**
     * Called with an index and a native slot. setPointData takes projected coordinates for that
     * slot, and setPointDataGeo takes longitude and latitude.
     */
    public interface PointsCallback {
        public void fillData(int index, long markerData);
    }
    private static native long createWithCallback(final PointsCallback callback, final int count);

    public static native void setPointData(long markerData, int convertedX, int convertedY, int zoomIndex);
    public static native void setPointDataGeo(long markerData, double longitude, double latitude, int zoomIndex);

    private static native long createWithData(final List<byte[]> data);

    public GLMapTrackData(final PointsCallback callback, final int count) {
        super(createWithCallback(callback, count));
    }
    public GLMapTrackData(final List<byte[]> data) {
        super(createWithData(data));
    }

    /**
     * Package-private constructor wrapping a handle that already exists natively.
     */
    GLMapTrackData(long id) {
        super(id);
    }

    @Override
    protected native long getDisposeFunction();
}
