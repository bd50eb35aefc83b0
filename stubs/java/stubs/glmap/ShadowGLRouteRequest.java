// Stand-in for the GLRoute native library ("glroute") under Robolectric, the routing half of the GLMap stand-in
// (see ShadowGLMapManager): the route runs in straight legs through the request's points, its duration from the
// mode's speed; offline routing needs added data sets covering every point. Results come on the main thread.
package stubs.glmap;

import android.os.Handler;
import android.os.Looper;
import globus.glmap.GLMapError;
import globus.glmap.MapPoint;
import globus.glroute.GLRoute;
import globus.glroute.GLRoutePoint;
import globus.glroute.GLRouteRequest;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GLRouteRequest.class, isInAndroidSdk = false)
public class ShadowGLRouteRequest {
    @Implementation
    protected static long start(ArrayList<GLRoutePoint> points, int mode, String jsonRequest, String offlineInfo, boolean optimize, GLRouteRequest.ResultsCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String error = points.size() < 2 ? "A route needs two points" : null;
        if (offlineInfo != null)
            for (GLRoutePoint p : points)
                if (error == null && !ShadowGLMapManager.covered(MapPoint.CreateFromGeoCoordinates(p.lat, p.lon)))
                    error = "No offline routing data at " + p.lat + ", " + p.lon;
        if (error != null) {
            GLMapError e = new GLMapError(error);
            main.post(() -> callback.onError(e));
            return 0;
        }
        Route route = new Route(points, mode);
        GLRoute result = Route.wrap(route);
        main.post(() -> callback.onResult(result));
        return NativeHeap.put(route);
    }
}
