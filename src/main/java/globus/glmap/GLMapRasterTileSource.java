/*
 * Raster tile source backed by a native object created from a settings string. Native setters
 * control overzoom, valid zooms, tile size, refresh interval, cache and attribution.
 */
package globus.glmap;

import android.graphics.Bitmap;

public class GLMapRasterTileSource extends GLNativeObject implements GLMapTileSource {
    static {
        GLMapManager.loadLibrary();
    }
    public native void setOverzoom(boolean enabled);
    public native void setValidZoomMask(int zoomMask);
    public native void setTileSize(int tileSize);
    public native int getTileSize();
    public native void setAttributionText(String attributionText);
    public native void setTileRefreshTimeInterval(long interval);
    public native void dropCache();
    public native long cacheSize();

    /**
     * A zero native ID after create is reported as OutOfMemoryError, so init runs only on a valid
     * handle.
     */
    public GLMapRasterTileSource(String pathPattern) throws OutOfMemoryError{
        super(create(pathPattern));
        if (id == 0)
            throw new OutOfMemoryError();
        init();
    }

    @Override
    protected native long getDisposeFunction();

    private static native long create(String jsonSettings);
    private native void init();

    /**
     * The attach and detach hooks do nothing in this class.
     */
    @Override
    public void willAttach(GLMapViewRenderer viewRenderer) {

    }

    @Override
    public void willDetach(GLMapViewRenderer viewRenderer) {

    }

    /**
     * Both tile lookups return null here; they are public and non-final, so subclasses may
     * override them.
     */
    public Bitmap bitmapForTilePos(int x, int y, int dataScale) {
        return null;
    }
    public String urlForTilePos(int x, int y, int dataScale) {
        return null;
    }

}
