// Part of the stand-in for the GLMap native library (see ShadowGLMapManager and ShadowMapPoint): the inverse
// projection, and great-circle distances for the route stand-in.
package stubs.glmap;

import globus.glmap.MapGeoPoint;
import globus.glmap.MapPoint;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = MapGeoPoint.class, isInAndroidSdk = false)
public class ShadowMapGeoPoint {
    @RealObject private MapGeoPoint self;

    @Implementation
    protected void set(MapPoint p) {
        self.lon = (p.x / MapPoint.Max - 0.5) * 360;
        self.lat = Math.toDegrees(2 * Math.atan(Math.exp((p.y / MapPoint.Max - 0.5) * 2 * Math.PI)) - Math.PI / 2);
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
