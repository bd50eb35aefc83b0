/*
 * Set of map points held through the native handle that create() returns, with nearest lookup,
 * membership and insertion done natively.
 */
package globus.glmap;

public class MapPointSet extends GLNativeObject
{
    public MapPointSet()
    {
        super(create());
    }

    private static native long create();
    @Override protected native long getDisposeFunction();

    public native MapPoint nearest(MapPoint pt);
    public native boolean contains(MapPoint pt);

    public native boolean insertUnique(MapPoint pt);
    public native void insert(MapPoint pt);
}
