/*
 * Mutable projected point. assign and add change this object in place and return it, so calls can
 * be chained; callers that need the old value must copy it first with the copy constructor.
 * Distances are plain Euclidean in map units. Conversion to and from geographic coordinates is
 * native.
 */
package globus.glmap;

import java.io.Serializable;

/**
 * Point on a map: an x, y pair of projected map coordinates.
 */
public class MapPoint implements Serializable
{
    public double x;
    public double y;
    
    /**
     * Equal to 2 to the power 30, which is 1,073,741,824.
     */
    public static final int Max = 1<<30;
    
    public MapPoint ()
    {
    }
    
    public MapPoint (double dx, double dy)
    {
        x = dx;
        y = dy;
    }
    
    public MapPoint (MapGeoPoint gpoint)
    {
        set(gpoint);
    }
    
    public MapPoint (MapPoint mpoint)
    {
        assign(mpoint);
    }
    
    public MapPoint assign (MapPoint mpoint)
    {
        x = mpoint.x;
        y = mpoint.y;
        return this;
    }
    
    public MapPoint assign (double dx, double dy)
    {
        x = dx;
        y = dy;
        return this;
    }
    
    public double distance (double dx, double dy)
    {
        // hypot avoids overflow in the squared terms; from (0,0) to (3,4) it gives 5.
        return Math.hypot(x-dx, y-dy);
    }
    
    public double distance (MapPoint point)
    {
        return distance (point.x, point.y);
    }
    
    public MapPoint add (MapPoint mpointOffset)
    {
        return add(mpointOffset.x, mpointOffset.y);
    }
    
    /**
     * Changes this point rather than making a new one; (1,2).add(3,4) leaves this point at (4,6).
     */
    public MapPoint add (double dx, double dy)
    {
        x+=dx;
        y+=dy;
        return this;
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MapPoint) && ((MapPoint) obj).x == x && ((MapPoint) obj).y == y;
    }
    
    @Override
    public int hashCode() {
        // Uses the same scheme as MapGeoPoint.hashCode, reading only the fields equals compares.
        return ((int) x) & (((((int) y) & 0xffff) + 0xffff) << 16);
    }

    public static native MapPoint CreateFromGeoCoordinates (double latitude, double longitude);
    public native void set(MapGeoPoint gpoint);
}
