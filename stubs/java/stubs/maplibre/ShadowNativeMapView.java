// Stand-in for MapLibre's native map (libmapbox-gl) under Robolectric (com.mapbox.mapboxsdk is an instrumented
// package, see src/test/resources/robolectric.properties); nothing is drawn. It keeps the camera (Web Mercator,
// 512 px tiles, bearing and tilt kept but not applied to the projection), the annotations and their screen
// positions, and loads the style's JSON from its URL; camera and style events reach MapView as from the library.
package stubs.maplibre;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.renderer.MapRenderer;
import com.mapbox.mapboxsdk.style.layers.CannotAddLayerException;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.CannotAddSourceException;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.storage.FileSource;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Scanner;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.mapbox.mapboxsdk.maps.NativeMapView", isInAndroidSdk = false)
public class ShadowNativeMapView {
    private static long nextId = 1;

    @RealObject private Object self;
    private final Handler main = new Handler(Looper.getMainLooper());
    private float pixelRatio = 1;
    private int width, height;
    private double lat, lon, zoom, bearing, tilt;
    private final Map<Long, LatLng> markers = new LinkedHashMap<>();
    private String styleUrl, styleJson;
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();

    @Implementation
    protected void nativeInitialize(@ClassName("com.mapbox.mapboxsdk.maps.NativeMapView") Object view, FileSource fileSource, MapRenderer renderer, float pixelRatio, boolean crossSourceCollisions) {
        this.pixelRatio = pixelRatio;
    }

    @Implementation
    protected void nativeResizeView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Style

    @Implementation
    protected void nativeSetStyleUrl(String url) {
        styleUrl = url;
        try (InputStream in = new URL(url).openStream()) {
            loaded(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            main.post(() -> call("onDidFailLoadingMap", new Class<?>[]{String.class}, "Style " + url + ": " + e));
        }
    }

    @Implementation
    protected String nativeGetStyleUrl() {
        return styleUrl;
    }

    @Implementation
    protected void nativeSetStyleJson(String json) {
        loaded(json);
    }

    @Implementation
    protected String nativeGetStyleJson() {
        return styleJson;
    }

    private void loaded(String json) {
        try {
            new JSONObject(json);
            styleJson = json;
            layers.clear();
            sources.clear();
            main.post(() -> call("onDidFinishLoadingStyle", new Class<?>[0]));
        } catch (Exception e) {
            main.post(() -> call("onDidFailLoadingMap", new Class<?>[]{String.class}, "Style is not JSON: " + e.getMessage()));
        }
    }

    // Layers and sources added at run time (the style's own are not listed)

    private int indexOf(String layerId) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).getId().equals(layerId)) return i;
        return -1;
    }

    @Implementation
    protected void nativeAddLayer(long ptr, String before) throws CannotAddLayerException {
        int at = before == null ? layers.size() : indexOf(before);
        if (at < 0) throw new CannotAddLayerException("Layer " + before + " not found");
        layers.add(at, (Layer) NativeStyle.get(ptr));
    }

    @Implementation
    protected void nativeAddLayerAbove(long ptr, String above) throws CannotAddLayerException {
        int at = indexOf(above);
        if (at < 0) throw new CannotAddLayerException("Layer " + above + " not found");
        layers.add(at + 1, (Layer) NativeStyle.get(ptr));
    }

    @Implementation
    protected void nativeAddLayerAt(long ptr, int index) throws CannotAddLayerException {
        if (index < 0 || index > layers.size()) throw new CannotAddLayerException("Index " + index + " out of range");
        layers.add(index, (Layer) NativeStyle.get(ptr));
    }

    @Implementation
    protected boolean nativeRemoveLayer(long ptr) {
        return layers.remove(NativeStyle.get(ptr));
    }

    @Implementation
    protected boolean nativeRemoveLayerAt(int index) {
        return index >= 0 && index < layers.size() && layers.remove(index) != null;
    }

    @Implementation
    protected Layer nativeGetLayer(String layerId) {
        int i = indexOf(layerId);
        return i < 0 ? null : layers.get(i);
    }

    @Implementation
    protected Layer[] nativeGetLayers() {
        return layers.toArray(new Layer[0]);
    }

    @Implementation
    protected void nativeAddSource(Source source, long ptr) throws CannotAddSourceException {
        if (sources.containsKey(source.getId())) throw new CannotAddSourceException("Source " + source.getId() + " exists");
        sources.put(source.getId(), source);
    }

    @Implementation
    protected boolean nativeRemoveSource(Source source, long ptr) {
        return sources.remove(source.getId()) != null;
    }

    @Implementation
    protected Source nativeGetSource(String sourceId) {
        return sources.get(sourceId);
    }

    @Implementation
    protected Source[] nativeGetSources() {
        return sources.values().toArray(new Source[0]);
    }

    // Camera

    @Implementation
    protected CameraPosition nativeGetCameraPosition() {
        return new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(zoom).tilt(tilt).bearing(bearing).build();
    }

    @Implementation
    protected void nativeJumpTo(double bearing, double lat, double lon, double pitch, double zoom, double[] padding) {
        // The padding argument is ignored here and in the other camera setters, so the target
        // becomes the exact centre of the view. The library instead shifts the centre by the
        // padding.
        move(bearing, lat, lon, pitch, zoom, 0);
    }

    @Implementation
    protected void nativeEaseTo(double bearing, double lat, double lon, long duration, double pitch, double zoom, double[] padding, boolean easing) {
        move(bearing, lat, lon, pitch, zoom, Math.max(duration, 1));
    }

    @Implementation
    protected void nativeFlyTo(double bearing, double lat, double lon, long duration, double pitch, double zoom, double[] padding) {
        move(bearing, lat, lon, pitch, zoom, Math.max(duration, 1));
    }

    @Implementation
    protected void nativeSetLatLng(double lat, double lon, double[] padding, long duration) {
        move(-1, lat, lon, -1, -1, duration);
    }

    @Implementation
    protected void nativeSetZoom(double zoom, double cx, double cy, long duration) {
        move(-1, Double.NaN, Double.NaN, -1, zoom, duration);
    }

    @Implementation
    protected void nativeSetPitch(double pitch, long duration) {
        move(-1, Double.NaN, Double.NaN, pitch, -1, duration);
    }

    @Implementation
    protected void nativeSetBearing(double bearing, long duration) {
        move(bearing, Double.NaN, Double.NaN, -1, -1, duration);
    }

    @Implementation
    protected LatLng nativeGetLatLng() {
        return new LatLng(lat, lon);
    }

    @Implementation
    protected double nativeGetZoom() {
        return zoom;
    }

    @Implementation
    protected double nativeGetPitch() {
        return tilt;
    }

    @Implementation
    protected double nativeGetBearing() {
        return bearing;
    }

    /** Unset values (NaN, or -1 for bearing, tilt and zoom) keep the camera's; an animated move ends after its duration. */
    private void move(double bearing, double lat, double lon, double tilt, double zoom, long duration) {
        // The camera takes its new values at once, so onCameraIsChanging is called only once and
        // getters return the final position during an animation. The library moves the camera
        // frame by frame over the duration.
        boolean animated = duration > 0;
        call("onCameraWillChange", new Class<?>[]{boolean.class}, animated);
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            this.lat = lat;
            this.lon = lon;
        }
        if (bearing >= 0) this.bearing = bearing;
        if (tilt >= 0) this.tilt = tilt;
        if (zoom >= 0) this.zoom = Math.min(zoom, 25.5);
        call("onCameraIsChanging", new Class<?>[0]);
        if (animated) main.postDelayed(() -> call("onCameraDidChange", new Class<?>[]{boolean.class}, true), duration);
        else call("onCameraDidChange", new Class<?>[]{boolean.class}, false);
    }

    @Implementation
    protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left, double bottom, double right, double bearing, double tilt) {
        double w = Math.max(1, width - left - right), h = Math.max(1, height - top - bottom);
        double west = x(bounds.getLonWest(), 0), east = x(bounds.getLonEast(), 0), north = y(bounds.getLatNorth(), 0), south = y(bounds.getLatSouth(), 0);
        double zoom = Math.min(22, Math.min(log2(w / Math.max(east - west, 1e-9)), log2(h / Math.max(south - north, 1e-9))));
        return new CameraPosition.Builder().target(bounds.getCenter()).zoom(zoom).tilt(tilt).bearing(bearing).build();
    }

    // Projection, in the native map's density-independent pixels

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static double x(double lon, double zoom) {
        return (lon + 180) / 360 * 512 * Math.pow(2, zoom);
    }

    private static double y(double lat, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 512 * Math.pow(2, zoom);
    }

    @Implementation
    protected PointF nativePixelForLatLng(double lat, double lon) {
        return new PointF((float) (x(lon, zoom) - x(this.lon, zoom) + width / 2.0), (float) (y(lat, zoom) - y(this.lat, zoom) + height / 2.0));
    }

    @Implementation
    protected LatLng nativeLatLngForPixel(float px, float py) {
        double world = 512 * Math.pow(2, zoom);
        double mx = px - width / 2.0 + x(lon, zoom), my = py - height / 2.0 + y(lat, zoom);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my / world)))), mx / world * 360 - 180);
    }

    // Annotations

    @Implementation
    protected long[] nativeAddMarkers(Marker[] added) {
        long[] ids = new long[added.length];
        for (int i = 0; i < added.length; i++) markers.put(ids[i] = nextId++, added[i].getPosition());
        return ids;
    }

    @Implementation
    protected void nativeUpdateMarker(long id, double lat, double lon, String icon) {
        markers.put(id, new LatLng(lat, lon));
    }

    @Implementation
    protected long[] nativeAddPolylines(Polyline[] added) {
        // Polylines and polygons only get ids; their points are not kept and later queries cannot
        // find them, whereas the library keeps and draws them.
        return newIds(added.length);
    }

    @Implementation
    protected long[] nativeAddPolygons(Polygon[] added) {
        return newIds(added.length);
    }

    private static long[] newIds(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) ids[i] = nextId++;
        return ids;
    }

    @Implementation
    protected void nativeRemoveAnnotations(long[] ids) {
        for (long id : ids) markers.remove(id);
    }

    /** Markers whose point lies in the rectangle, given in screen pixels. */
    @Implementation
    protected long[] nativeQueryPointAnnotations(RectF rect) {
        // Only the marker's anchor point is tested, so a rectangle that touches the icon but not
        // its point finds nothing. The library matches against the drawn icon's area.
        return markers.entrySet().stream().filter(e -> {
            PointF p = nativePixelForLatLng(e.getValue().getLatitude(), e.getValue().getLongitude());
            return rect.contains(p.x * pixelRatio, p.y * pixelRatio);
        }).mapToLong(Map.Entry::getKey).toArray();
    }

    /** Calls one of NativeMapView's event methods, as the native library does. */
    private void call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = self.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(self, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
