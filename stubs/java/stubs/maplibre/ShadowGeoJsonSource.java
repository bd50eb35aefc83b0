// Part of the stand-in for MapLibre's native map (see ShadowSource).
package stubs.maplibre;

import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GeoJsonSource.class, isInAndroidSdk = false)
public class ShadowGeoJsonSource extends ShadowSource {
    @Implementation
    protected void initialize(String sourceId, Object options) {
        // Options are ignored.
        init(sourceId);
    }
}
