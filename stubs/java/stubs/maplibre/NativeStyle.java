// Part of the stand-in for MapLibre's native map (see ShadowNativeMapView): layers and sources by the native
// pointer the map is handed.
package stubs.maplibre;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class NativeStyle {
    private static final AtomicLong next = new AtomicLong(1);
    private static final Map<Long, WeakReference<Object>> objects = new ConcurrentHashMap<>();

    /** Sets the object's nativePtr (a field of the given base class) as the native side does. */
    static void register(Object object, Class<?> base) {
        try {
            Field ptr = base.getDeclaredField("nativePtr");
            ptr.setAccessible(true);
            long id = next.getAndIncrement();
            ptr.setLong(object, id);
            objects.put(id, new WeakReference<>(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(long ptr) {
        WeakReference<Object> o = objects.get(ptr);
        return o == null ? null : o.get();
    }
}
