/*
 * Serializable waypoint data for route requests: coordinates, a stop flag, U-turn permission, a
 * heading and originalIndex. A heading of NaN means no heading is set, and equals treats two NaN
 * headings as equal. Each constructor sets originalIndex to -1 except the copy constructor, which
 * carries it over.
 */
package globus.glroute;

import globus.glmap.MapGeoPoint;

import java.io.Serializable;

public class GLRoutePoint implements Serializable {
    public double lat;
    public double lon;
    public boolean isStop;
    public boolean allowUTurn;
    public double heading;
    public int originalIndex;

    /**
     * Leaves lat and lon at 0 and both flags false.
     */
    public GLRoutePoint()
    {
        heading = Double.NaN;
        originalIndex = -1;
    }

    /**
     * Copies the coordinates out of gpoint and keeps no reference to it.
     */
    public GLRoutePoint (MapGeoPoint gpoint, double heading, boolean isStop, boolean allowUTurn)
    {
        this.lat = gpoint.lat;
        this.lon = gpoint.lon;
        this.heading = heading;       
        this.isStop = isStop;
        this.allowUTurn = allowUTurn;
        this.originalIndex = -1;
    }

    public GLRoutePoint(double lat, double lon, double heading, boolean isStop, boolean allowUTurn)
    {
        this.lat = lat;
        this.lon = lon;
        this.heading = heading;
        this.isStop = isStop;
        this.allowUTurn = allowUTurn;
        this.originalIndex = -1;
    }

    /**
     * The only constructor that keeps originalIndex.
     */
    public GLRoutePoint(GLRoutePoint point) {
        this.lat = point.lat;
        this.lon = point.lon;
        this.heading = point.heading;
        this.isStop = point.isStop;
        this.allowUTurn = point.allowUTurn;
        this.originalIndex = point.originalIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // originalIndex is ignored, so a copy made with a different index is still equal. Two NaN
        // headings (no heading set) count as equal.
        return (obj instanceof GLRoutePoint)
                && ((GLRoutePoint) obj).isStop == isStop
                && ((GLRoutePoint) obj).allowUTurn == allowUTurn
                && ((GLRoutePoint) obj).lat == lat
                && ((GLRoutePoint) obj).lon == lon
                && (((GLRoutePoint) obj).heading == heading
                    || (Double.isNaN(((GLRoutePoint) obj).heading) && Double.isNaN(heading)));
    }


    @Override
    public int hashCode() {
        // The flags add 1 and 2, then the truncated lat is added, and the result is masked by the
        // truncated lon shifted into the high half. For example, isStop with lat 10.9 gives 1 + 10
        // = 11 before the mask. Heading and originalIndex are not used, so points that equals
        // matches always hash the same.
        int h = 0;
        if (isStop)
            h += 1;
        if (allowUTurn)
            h += 2;
        h += (int) lat;
        h &= ((((int) lon) & 0xffff) + 0xfffe) << 16;
        return h;
    }

}
