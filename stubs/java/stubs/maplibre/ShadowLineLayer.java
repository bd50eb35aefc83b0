// Part of the stand-in for MapLibre's native map (see ShadowLayer).
package stubs.maplibre;

import com.mapbox.mapboxsdk.style.layers.LineLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LineLayer.class, isInAndroidSdk = false)
public class ShadowLineLayer extends ShadowLayer {
    @Implementation
    protected void initialize(String layerId, String sourceId) {
        init(layerId, sourceId);
    }
}
