// Part of the stand-in for the GLMap native library (see ShadowGLMapManager): geographic <-> map points by the
// spherical Mercator projection onto the square 0..MapPoint.Max, y growing north.
package stubs.glmap;

import globus.glmap.MapGeoPoint;
import globus.glmap.MapPoint;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = MapPoint.class, isInAndroidSdk = false)
public class ShadowMapPoint {
    @RealObject private MapPoint self;

    @Implementation
    protected static MapPoint CreateFromGeoCoordinates(double latitude, double longitude) {
        return new MapPoint(new MapGeoPoint(latitude, longitude));
    }

    @Implementation
    protected void set(MapGeoPoint g) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, g.lat)));
        self.x = (g.lon / 360 + 0.5) * MapPoint.Max;
        self.y = (0.5 + Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * MapPoint.Max;
    }
}
