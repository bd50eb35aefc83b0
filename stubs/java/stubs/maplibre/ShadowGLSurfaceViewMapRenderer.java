// Part of the stand-in for MapLibre's native map (see ShadowNativeMapView): no GL thread or surface; the map
// is told its surface exists once the view is made, so MapView builds its MapboxMap and answers getMapAsync.
package stubs.maplibre;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mapbox.mapboxsdk.maps.renderer.glsurfaceview.GLSurfaceViewMapRenderer;
import com.mapbox.mapboxsdk.maps.renderer.glsurfaceview.MapboxGLSurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GLSurfaceViewMapRenderer.class, isInAndroidSdk = false)
public class ShadowGLSurfaceViewMapRenderer {
    @RealObject private GLSurfaceViewMapRenderer self;

    @Implementation
    protected void __constructor__(Context context, MapboxGLSurfaceView view, String localFontFamily) {
        new Handler(Looper.getMainLooper()).post(() -> self.onSurfaceCreated(null, null));
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void queueEvent(Runnable runnable) {
        // Runs at once on the caller's thread, not queued for a render thread.
        runnable.run();
    }
}
