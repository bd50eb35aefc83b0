// Stand-in for MapLibre's native offline database under Robolectric (see ShadowNativeMapView): the ambient
// cache limit is accepted, and a new region gets an id and is handed over as the library does; its download is
// done by ShadowOfflineRegion.
package stubs.maplibre;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionDefinition;
import com.mapbox.mapboxsdk.storage.FileSource;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = OfflineManager.class, isInAndroidSdk = false)
public class ShadowOfflineManager {
    private static final AtomicLong nextRegion = new AtomicLong(1);

    @Implementation
    protected void nativeSetMaximumAmbientCacheSize(long size, OfflineManager.FileSourceCallback callback) {
        callback.onSuccess();
    }

    @Implementation
    protected void createOfflineRegion(FileSource fileSource, OfflineRegionDefinition definition, byte[] metadata, OfflineManager.CreateOfflineRegionCallback callback) {
        try {
            Constructor<OfflineRegion> c = OfflineRegion.class.getDeclaredConstructor(long.class, FileSource.class, long.class, OfflineRegionDefinition.class, byte[].class);
            c.setAccessible(true);
            long id = nextRegion.getAndIncrement();
            // onCreate runs before this returns; the library answers later, on the main thread.
            callback.onCreate(c.newInstance(id, fileSource, id, definition, metadata));
        } catch (ReflectiveOperationException e) {
            callback.onError(e.toString());
        }
    }
}
