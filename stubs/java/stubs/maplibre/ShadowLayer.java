// Part of the stand-in for MapLibre's native map (see ShadowNativeMapView): a style layer's id, source and
// layout and paint properties, kept in Java.
package stubs.maplibre;

import com.mapbox.mapboxsdk.style.layers.Layer;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = Layer.class, isInAndroidSdk = false)
public class ShadowLayer {
    @RealObject protected Layer self;
    private String id, sourceId;
    private final Map<String, Object> layout = new HashMap<>(), paint = new HashMap<>();

    /** The subclasses' native initialize(layerId, sourceId): also gives the layer the pointer the map knows it by. */
    protected void init(String layerId, String sourceId) {
        id = layerId;
        this.sourceId = sourceId;
        NativeStyle.register(self, Layer.class);
    }

    @Implementation
    protected String nativeGetId() {
        return id;
    }

    @Implementation
    protected String nativeGetSourceId() {
        return sourceId;
    }

    @Implementation
    protected Object nativeGetVisibility() {
        return layout.getOrDefault("visibility", "visible");
    }

    @Implementation
    protected void nativeSetLayoutProperty(String name, Object value) {
        layout.put(name, value);
    }

    @Implementation
    protected void nativeSetPaintProperty(String name, Object value) {
        paint.put(name, value);
    }
}
