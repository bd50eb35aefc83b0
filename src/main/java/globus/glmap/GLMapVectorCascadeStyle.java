/*
 * Compiled vector style held as a native object.
 */
package globus.glmap;

public class GLMapVectorCascadeStyle extends GLNativeObject {

    /**
     * Runs a fresh parser over the whole source in one call and returns whatever finish yields.
     */
    public static GLMapVectorCascadeStyle createStyle(String source) {
        GLMapStyleParser parser = new GLMapStyleParser();
        parser.parseNextString(source);
        return parser.finish();
    }

    static {
        GLMapManager.loadLibrary();
    }
    GLMapVectorCascadeStyle(long objectID)
    {
        super(objectID);
    }
    native protected long getDisposeFunction();
}
