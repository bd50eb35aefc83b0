/*
 * Native drawable showing text in a vector style, created at a given bitmap index or a newly
 * assigned one; the two-argument setText passes a null callback.
 */
package globus.glmap;

@SuppressWarnings("unused")
public class GLMapLabel extends GLMapDrawable {
    public GLMapLabel(int bitmapIndex) {
        super(create(bitmapIndex, false));
    }

    public GLMapLabel() {
        super(create(Integer.MIN_VALUE, true));
    }

    public void setText(String text, GLMapVectorStyle styleDesc) {
        setText(text, styleDesc, null);
    }

    private static native long create(int bitmapIndex, boolean assignNewIndex);

    public native void setText(String text, GLMapVectorStyle styleDesc, Runnable completed);
}
