// Part of the stand-in for the GLRoute native library (see ShadowGLRouteRequest): a route of straight legs
// through the request's points, one maneuver at the start of each leg and one at the destination.
package stubs.glmap;

import globus.glroute.GLRoute;
import globus.glroute.GLRouteManeuver;
import globus.glroute.GLRoutePoint;
import java.util.List;

final class Route {
    /** Metres per second for GLRoute.Mode DRIVE, CYCLE, WALK, STRAIGHT. */
    private static final double[] SPEED = {50 / 3.6, 15 / 3.6, 5 / 3.6, 5 / 3.6};

    final double[] lat, lon;
    /** Distance from the start to each point, in metres. */
    final double[] along;
    final double speed;
    final GLRouteManeuver[] maneuvers;

    Route(List<GLRoutePoint> points, int mode) {
        int n = points.size();
        lat = new double[n];
        lon = new double[n];
        along = new double[n];
        for (int i = 0; i < n; i++) {
            lat[i] = points.get(i).lat;
            lon[i] = points.get(i).lon;
            if (i > 0) along[i] = along[i - 1] + ShadowMapGeoPoint.meters(lat[i - 1], lon[i - 1], lat[i], lon[i]);
        }
        speed = SPEED[mode >= 0 && mode < SPEED.length ? mode : 2];
        maneuvers = new GLRouteManeuver[n];
        for (int i = 0; i < n; i++) maneuvers[i] = NativeHeap.wrap(GLRouteManeuver.class, new Maneuver(this, i));
    }

    double length() {
        return along[along.length - 1];
    }

    int indexOf(GLRouteManeuver m) {
        Maneuver data = NativeHeap.get(m);
        return data != null && data.route == this ? data.index : -1;
    }

    GLRouteManeuver at(int i) {
        return i >= 0 && i < maneuvers.length ? maneuvers[i] : null;
    }

    double bearing(int leg) {
        double p1 = Math.toRadians(lat[leg]), p2 = Math.toRadians(lat[leg + 1]), dl = Math.toRadians(lon[leg + 1] - lon[leg]);
        return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
    }

    static GLRoute wrap(Route route) {
        return NativeHeap.wrap(GLRoute.class, route);
    }
}
