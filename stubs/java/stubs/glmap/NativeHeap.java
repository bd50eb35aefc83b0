// Part of the stand-in for the GLMap/GLRoute native libraries (see ShadowGLMapManager): Java data behind native handles.
package stubs.glmap;

import globus.glmap.GLNativeObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class NativeHeap {
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(1);

    static long put(Object data) {
        long handle = next.getAndIncrement();
        objects.put(handle, data);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(GLNativeObject object) {
        if (object == null) return null;
        try {
            Field id = GLNativeObject.class.getDeclaredField("id");
            id.setAccessible(true);
            return (T) objects.get(id.getLong(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Java object of the given SDK class over new native data, as the library's own code makes them. */
    static <T extends GLNativeObject> T wrap(Class<T> type, Object data) {
        try {
            Constructor<T> c = type.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(put(data));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void free(long handle) {
        objects.remove(handle);
    }
}
