/*
 * Wraps a native relation handle that exposes tags, localized names and JSON, with equality and
 * hashing decided in native code.
 */
package globus.glmap;

public class GLMapRelation extends GLNativeObject implements GLMapTagsContainer {
    @Override
    protected native long getDisposeFunction();

    private native boolean isEqual(GLMapRelation relation);

    /**
     * Private constructor, so no Java code outside this class creates instances.
     */
    private GLMapRelation(long handle) {
        super(handle);
    }

    /**
     * Any non-GLMapRelation argument, including null, is unequal; otherwise the native comparison
     * decides.
     */
    @Override
    public boolean equals(Object o) {
        if ( !(o instanceof GLMapRelation) )
            return false;

        return isEqual((GLMapRelation) o);
    }

    public native int hashCode();
    @Override
    public native void setValueForKey(String key, String tagValue);
    @Override
    public native GLMapValue valueForKey(String key);
    @Override
    public native GLMapValue[] valuesForKey(String key);
    @Override
    public native GLMapValue localizedName(GLMapLocaleSettings languages);
    public native String asJSON();
    public native static Object createFromJSONOrError(String json);
}
