/*
 * Follows the driver along a route natively. Each location goes into updateLocation, and then
 * on-route status, distances, remaining duration and target point index can be read. The public
 * updateLocation keeps the maneuver it got back and passes it into the next native call, so
 * locations must be fed in order. The first call passes null.
 */
package globus.glroute;

import globus.glmap.GLNativeObject;
import globus.glmap.MapGeoPoint;
import globus.glmap.MapPoint;

public class GLRouteTracker extends GLNativeObject
{
    public GLRouteTracker (GLRoute route)
    {
        super(create(route));
    }

    @Override
    protected native long getDisposeFunction();

    private static native long create(GLRoute route);

    public native boolean isOnRoute();

    public native double getDistanceToNextManeuver();

    public native MapPoint getLocationOnRoute();

    public native double getDistanceFromRoute();

    public native double getBearingAngleOnRoute();

    public native int getCurrentTargetPointIndex();
    public native double getProgressIndex();

    public native double getDistanceToLastPoint();

    public native double getRemainingDistance();

    public native double getRemainingDuration();

    /**
     * limit sets how close counts as passing; native code checks it against point.
     */
    public native boolean didPassPoint(MapGeoPoint point, double limit);

    public native void setCurrentTargetPointIndex(int candidate);

    private GLRouteManeuver previousManeuver;

    private native GLRouteManeuver updateLocation(GLRouteManeuver currentManeuver, double latitude, double longitude, float heading);

    public GLRouteManeuver updateLocation(double latitude, double longitude, float heading)
    {
        // Threads the last maneuver through calls. If this line is reordered or the field is
        // dropped, native code would lose the current maneuver on each update.
        previousManeuver = updateLocation(previousManeuver, latitude, longitude, heading);
        return previousManeuver;
    }
}
