// Part of the stand-in for MapLibre's offline database (see ShadowOfflineManager): an active region downloads
// its style from the definition's URL on a worker thread and reports it as its one required resource (the
// style's tile sources are not fetched); a failed fetch is reported as a region error.
package stubs.maplibre;

import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = OfflineRegion.class, isInAndroidSdk = false)
public class ShadowOfflineRegion {
    @RealObject private OfflineRegion self;
    private OfflineRegion.OfflineRegionObserver observer;
    /** A result that came before the observer: {size or null, error or null}. */
    private Object[] pending;

    @Implementation
    protected synchronized void setOfflineRegionObserver(OfflineRegion.OfflineRegionObserver observer) {
        this.observer = observer;
        if (observer != null && pending != null) report((Long) pending[0], (String) pending[1]);
    }

    @Implementation
    protected void setOfflineRegionDownloadState(int state) {
        // Other states are ignored, so a fetch under way is not stopped.
        if (state != OfflineRegion.STATE_ACTIVE) return;
        // Observer calls come on this thread; the library makes them on the main thread.
        new Thread(() -> {
            long size = 0;
            try (InputStream in = new URL(self.getDefinition().getStyleURL()).openStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) size += n;
            } catch (Exception e) {
                report(null, e.toString());
                return;
            }
            report(size, null);
        }, "offline-region-" + self.getID()).start();
    }

    private synchronized void report(Long size, String error) {
        OfflineRegion.OfflineRegionObserver o = observer;
        pending = o == null ? new Object[]{size, error} : null;
        if (o == null) return;
        try {
            if (error != null) {
                Constructor<OfflineRegionError> c = OfflineRegionError.class.getDeclaredConstructor(String.class, String.class);
                c.setAccessible(true);
                o.onError(c.newInstance(OfflineRegionError.REASON_CONNECTION, error));
            } else {
                Constructor<OfflineRegionStatus> c = OfflineRegionStatus.class.getDeclaredConstructor(int.class, long.class, long.class, long.class, long.class, long.class, boolean.class);
                c.setAccessible(true);
                o.onStatusChanged(c.newInstance(OfflineRegion.STATE_ACTIVE, 1L, size, 0L, 0L, 1L, true));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
