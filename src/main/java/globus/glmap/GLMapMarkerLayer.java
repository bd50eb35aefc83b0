/*
 * Drawable marker layer whose native object is built from arbitrary user objects or from a vector
 * object list. Both forms are styled through a GLMapMarkerStyleCollection at the given scale and
 * z-order. The handle from create or createFromVectorObjects goes to GLMapDrawObject. Later edits
 * go through modify, which takes added, changed and removed objects plus a completion Runnable.
 */
package globus.glmap;

import java.util.Set;

public class GLMapMarkerLayer extends GLMapDrawObject {
    static {
        // Loads the native library before the constructors call the static native create methods.
        GLMapManager.loadLibrary();
    }

    static native long create(Object[] objects, GLMapMarkerStyleCollection styleCollection, double scale, int zOrder);
    private static native long createFromVectorObjects(GLMapVectorObjectList vectorObjectList, GLMapVectorCascadeStyle overrideStyle, GLMapMarkerStyleCollection styleCollection, double scale, int zOrder);
    public native void modify(Object[] addedObjects, Set<Object> changedObjects, Set<Object>removedObjects, boolean forceRebuild, Runnable completition);
    public native void changeStyle(GLMapMarkerStyleCollection styleCollection);
    public GLMapMarkerLayer(Object[] objects, GLMapMarkerStyleCollection styleCollection, double scale, int zOrder) {
        super(create(objects, styleCollection, scale, zOrder));
    }
    public GLMapMarkerLayer(GLMapVectorObjectList vectorObjectList, GLMapVectorCascadeStyle overrideStyle, GLMapMarkerStyleCollection styleCollection, double scale, int zOrder) {
        super(createFromVectorObjects(vectorObjectList, overrideStyle, styleCollection, scale, zOrder));
    }

    @Override
    protected native long getDisposeFunction();

    public native boolean haveObject(Object obj);
    public native Object[] objectsNearPoint(GLMapViewRenderer viewRenderer, MapPoint pointLonLat, double maxDistance);
}
