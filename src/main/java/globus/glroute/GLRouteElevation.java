/*
 * Route elevation profile held natively, with its minimum, maximum and per-index heights. The
 * request methods return a long id that cancelRequest accepts, and they report through
 * ResultsCallback.
 */
package globus.glroute;

import globus.glmap.GLMapError;
import globus.glmap.GLNativeObject;

public class GLRouteElevation extends GLNativeObject
{
    static { GLRoute.loadLibrary(); }

    GLRouteElevation(long handle)
    {
        super(handle);
    }

    @Override
    protected native long getDisposeFunction();

    public native float getMax();

    public native float getMin();

    public native float heightAtIndex(int index);

    public interface ResultsCallback { void onResult(GLRouteElevation elevation);  void onError(GLMapError error); }

    public static native long requestHeightForRoute(GLRoute route, ResultsCallback callback);

    /**
     * cachedOnly is passed to native code and limits the offline lookup to data already cached.
     */
    public static native long requestOfflineHeightForRoute(GLRoute route, boolean cachedOnly, ResultsCallback callback);

    public static native void cancelRequest(long request);
}
