// Part of the GLRoute stand-in (see ShadowGLRouteRequest): follows fixes along the route. A fix is matched to
// the nearest point of a leg, searching from the leg before the maneuver returned last; within 30 m counts as
// on the route. updateLocation returns the next maneuver ahead.
package stubs.glmap;

import globus.glroute.GLRoute;
import globus.glroute.GLRouteManeuver;
import globus.glroute.GLRouteTracker;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GLRouteTracker.class, isInAndroidSdk = false)
public class ShadowGLRouteTracker {
    private static final double ON_ROUTE_METERS = 30;

    private static final class State {
        Route route;
        int leg;
        double along, fromRoute;
    }

    @RealObject private GLRouteTracker self;

    private State state() {
        return NativeHeap.get(self);
    }

    @Implementation
    protected static long create(GLRoute route) {
        State s = new State();
        s.route = NativeHeap.get(route);
        return NativeHeap.put(s);
    }

    @Implementation
    protected GLRouteManeuver updateLocation(GLRouteManeuver currentManeuver, double latitude, double longitude, float heading) {
        State s = state();
        Route r = s.route;
        double ky = 6371008.8 * Math.PI / 180, kx = ky * Math.cos(Math.toRadians(latitude));
        s.fromRoute = Double.MAX_VALUE;
        for (int leg = Math.max(0, r.indexOf(currentManeuver) - 1); leg < r.lat.length - 1; leg++) {
            double ax = (r.lon[leg] - longitude) * kx, ay = (r.lat[leg] - latitude) * ky;
            double dx = (r.lon[leg + 1] - longitude) * kx - ax, dy = (r.lat[leg + 1] - latitude) * ky - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double d = Math.hypot(ax + t * dx, ay + t * dy);
            if (d < s.fromRoute) {
                s.fromRoute = d;
                s.leg = leg;
                s.along = r.along[leg] + t * (r.along[leg + 1] - r.along[leg]);
            }
        }
        return r.at(s.leg + 1);
    }

    @Implementation
    protected boolean isOnRoute() {
        return state().fromRoute <= ON_ROUTE_METERS;
    }

    @Implementation
    protected double getDistanceFromRoute() {
        return state().fromRoute;
    }

    @Implementation
    protected double getDistanceToNextManeuver() {
        State s = state();
        return s.route.along[s.leg + 1] - s.along;
    }

    @Implementation
    protected double getDistanceToLastPoint() {
        State s = state();
        return s.route.length() - s.along;
    }
}
