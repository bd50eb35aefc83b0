/*
 * Handle to a native tag value, readable as a number, a string or styled text, with equality and
 * hashing decided natively.
 */
package globus.glmap;

import android.text.SpannableString;

public class GLMapValue extends GLMapDrawObject {

    private GLMapValue(long id) {
        super(id);
    }

    public native float getNumber();
    public native String getString();
    public native SpannableString getSpanned(Object cls1, Object cls2, int tagIndex);

    @Override
    public native int hashCode();

    @Override
    protected native long getDisposeFunction();

    private native boolean nativeEquals(GLMapValue value);

    /**
     * Any non-GLMapValue argument, including null, compares unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if ( !(obj instanceof GLMapValue))
            return false;

        return nativeEquals((GLMapValue) obj);
    }
}
