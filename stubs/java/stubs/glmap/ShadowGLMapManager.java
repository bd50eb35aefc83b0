// Stand-in for the GLMap native library ("glmap") under Robolectric (globus is an instrumented package, see
// src/test/resources/robolectric.properties): caches and map files are local, and a navigation data set is
// "downloaded" by writing its bounding box to the given file, since there is no map server here.
package stubs.glmap;

import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import globus.glmap.GLMapBBox;
import globus.glmap.GLMapError;
import globus.glmap.GLMapManager;
import globus.glmap.MapPoint;
import globus.glmap.ProgressCallback;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = GLMapManager.class, isInAndroidSdk = false)
public class ShadowGLMapManager {
    /** Areas of the added data sets; offline routes must lie inside them. */
    private static final List<GLMapBBox> dataSets = new CopyOnWriteArrayList<>();

    @Implementation
    protected static boolean UpdateCaches(AssetManager assets, String storagePath, ConnectivityManager connectivityManager, ProgressCallback callback) {
        return true;
    }

    @Implementation
    protected static boolean UpdateMapFiles(Object writeStorage, Object[] readStorages) {
        return true;
    }

    @Implementation
    protected static long DownloadDataSet(int tag, String path, GLMapBBox bbox, GLMapManager.DownloadCallback callback) {
        byte[] data = (bbox.origin_x + " " + bbox.origin_y + " " + bbox.size_x + " " + bbox.size_y).getBytes();
        Handler main = new Handler(Looper.getMainLooper());
        GLMapError error = null;
        try {
            Files.write(new File(path).toPath(), data);
            main.post(() -> callback.onProgress(data.length, data.length, 0));
        } catch (IOException e) {
            error = new GLMapError(e.getMessage());
        }
        GLMapError result = error;
        main.post(() -> callback.onFinished(result));
        return tag;
    }

    @Implementation
    protected static boolean AddDataSet(int tag, GLMapBBox bbox, String path, AssetManager assets, ProgressCallback callback) {
        if (!new File(path).canRead()) return false;
        dataSets.add(new GLMapBBox(bbox));
        return true;
    }

    static boolean covered(MapPoint point) {
        for (GLMapBBox b : dataSets)
            if (point.x >= b.origin_x && point.x <= b.origin_x + b.size_x && point.y >= b.origin_y && point.y <= b.origin_y + b.size_y)
                return true;
        return false;
    }

    @Resetter
    public static void reset() {
        dataSets.clear();
    }
}
