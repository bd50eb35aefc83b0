// Part of the GLRoute stand-in (see ShadowGLRouteRequest): a computed route's totals and maneuvers.
package stubs.glmap;

import globus.glroute.GLRoute;
import globus.glroute.GLRouteManeuver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GLRoute.class, isInAndroidSdk = false)
public class ShadowGLRoute {
    @RealObject private GLRoute self;

    private Route route() {
        return NativeHeap.get(self);
    }

    @Implementation
    protected double getLength() {
        return route().length();
    }

    @Implementation
    protected double getDuration() {
        return route().length() / route().speed;
    }

    @Implementation
    protected GLRouteManeuver[] getManeuvers() {
        return route().maneuvers.clone();
    }

    @Implementation
    protected GLRouteManeuver getNextManeuver(GLRouteManeuver maneuver) {
        int i = route().indexOf(maneuver);
        return i < 0 ? null : route().at(i + 1);
    }

    @Implementation
    protected GLRouteManeuver getPreviousManeuver(GLRouteManeuver maneuver) {
        int i = route().indexOf(maneuver);
        return i < 0 ? null : route().at(i - 1);
    }
}
