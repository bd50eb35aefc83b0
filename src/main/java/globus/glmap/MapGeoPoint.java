/*
 * Geographic point with latitude and longitude as public doubles. Conversion from a projected
 * MapPoint, distances and bearing are done in native code. Equality compares both fields exactly.
 */
package globus.glmap;

import java.io.Serializable;

public class MapGeoPoint implements Serializable
{
    public double lat;
    public double lon;
    
    
    public MapGeoPoint() {}
    
    public MapGeoPoint(double lat, double lon) {       
        this.lat = lat;
        this.lon = lon;
    }
    
    public MapGeoPoint (MapPoint mpoint) {
        set(mpoint);
    }
    
    public MapGeoPoint (MapGeoPoint gpoint) {
        assign(gpoint);
    }
    
    public void assign (MapGeoPoint gpoint) {
        lat = gpoint.lat;
        lon = gpoint.lon;
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MapGeoPoint) && ((MapGeoPoint) obj).lat == lat && ((MapGeoPoint) obj).lon == lon;
    }
    
    @Override
    public int hashCode() {
        // Built only from the truncated lat and lon, the same fields equals compares, so equal
        // points always get equal hashes.
        return ((int) lat) & (((((int) lon) & 0xffff) + 0xffff) << 16);
    }
    
    /**
     * Overwrites lat and lon in place from the projected point. Both the MapPoint-based
     * constructor and MapPoint.set rely on this native conversion.
     */
    public native void set (MapPoint mpoint);
    
    public native double distance (double lat, double lon);
    /**
     * Unpacks the other point and calls the native distance with its coordinates.
     */
    public double distanceToGeoPoint (MapGeoPoint point) {
        return distance (point.lat, point.lon);
    }
    
    public native double distanceToPoint (MapPoint point);
    
    public native double bearingAngle (MapGeoPoint otherpoint);
}
