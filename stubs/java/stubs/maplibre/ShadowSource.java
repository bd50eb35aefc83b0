// Part of the stand-in for MapLibre's native map (see ShadowNativeMapView): a style source's id (its data is
// not kept: nothing is drawn).
package stubs.maplibre;

import com.mapbox.mapboxsdk.style.sources.Source;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = Source.class, isInAndroidSdk = false)
public class ShadowSource {
    @RealObject protected Source self;
    private String id;

    /** The subclasses' native initialize: also gives the source the pointer the map knows it by. */
    protected void init(String sourceId) {
        id = sourceId;
        NativeStyle.register(self, Source.class);
    }

    @Implementation
    protected String nativeGetId() {
        return id;
    }
}
