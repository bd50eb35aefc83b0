// Part of the stand-in for MapLibre's native map (see ShadowLayer).
package stubs.maplibre;

import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SymbolLayer.class, isInAndroidSdk = false)
public class ShadowSymbolLayer extends ShadowLayer {
    @Implementation
    protected void initialize(String layerId, String sourceId) {
        init(layerId, sourceId);
    }
}
