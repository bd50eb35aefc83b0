/*
 * Drawable layer that shows one vector object or a list of them with a cascade style.
 */
package globus.glmap;

public class GLMapVectorLayer extends GLMapDrawable {
    private static native long create(int zOrder, boolean clearFlag);
    public GLMapVectorLayer(int zOrder) {
        super(create(zOrder, false));
    }

    /**
     * The no-argument form uses the highest z-order, Integer.MAX_VALUE, and sets the native clear
     * flag.
     */
    public GLMapVectorLayer() {
        super(create(Integer.MAX_VALUE, true));
    }

    public native void setVectorObjects(GLMapVectorObjectList vectors, GLMapVectorCascadeStyle style, Runnable onFinish);
    public native void setVectorObject(GLMapVectorObject vector, GLMapVectorCascadeStyle style, Runnable onFinish);
}
