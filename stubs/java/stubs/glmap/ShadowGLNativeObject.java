// Part of the GLMap stand-in (see ShadowGLMapManager): frees the Java data behind a disposed native object.
package stubs.glmap;

import globus.glmap.GLNativeObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GLNativeObject.class, isInAndroidSdk = false)
public class ShadowGLNativeObject {
    @Implementation
    protected static void disposeNativeData(long disposeFunction, long id) {
        NativeHeap.free(id);
    }
}
