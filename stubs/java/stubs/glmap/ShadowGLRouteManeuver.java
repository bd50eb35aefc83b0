// Part of the GLRoute stand-in (see ShadowGLRouteRequest and Maneuver).
package stubs.glmap;

import globus.glmap.MapPoint;
import globus.glroute.GLRouteManeuver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GLRouteManeuver.class, isInAndroidSdk = false)
public class ShadowGLRouteManeuver {
    @RealObject private GLRouteManeuver self;

    private Maneuver data() {
        return NativeHeap.get(self);
    }

    @Implementation
    protected int getType() {
        return data().type;
    }

    @Implementation
    protected MapPoint getStartPoint() {
        Maneuver m = data();
        return MapPoint.CreateFromGeoCoordinates(m.route.lat[m.index], m.route.lon[m.index]);
    }

    @Implementation
    protected MapPoint getEndPoint() {
        Maneuver m = data();
        int end = Math.min(m.index + 1, m.route.lat.length - 1);
        return MapPoint.CreateFromGeoCoordinates(m.route.lat[end], m.route.lon[end]);
    }

    @Implementation
    protected String getInstruction(int typeOfInstruction) {
        return data().instruction(typeOfInstruction);
    }
}
