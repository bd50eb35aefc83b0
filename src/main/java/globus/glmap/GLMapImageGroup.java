/*
 * Native draw object whose images come from a GLMapImageGroupCallback.
 */
package globus.glmap;

public final class GLMapImageGroup extends GLMapDrawObject {
    static {
        GLMapManager.loadLibrary();
    }

    public GLMapImageGroup(GLMapImageGroupCallback callback, int bitmapIndex) {
        super(create(callback, bitmapIndex));
    }

    private static native long create(GLMapImageGroupCallback callback, int bitmapIndex);

    @Override
    protected native long getDisposeFunction();

    public native void setNeedsUpdate(boolean async);
}
