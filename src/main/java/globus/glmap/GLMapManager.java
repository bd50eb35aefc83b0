/*
 * Central static entry point that loads the native library, sets up the native engine with the app
 * identity and API key, chooses where map data is written and read, and tracks download tasks.
 * Initialize must run first: it creates the main-thread Handler that every listener notification
 * and postOnMain depend on, then sends the key, refreshes caches and hands storage paths to native
 * code through SetStorages. Download tasks live in one shared static list. DownloadDataSet and
 * DownloadDataSets add to it, the lookups scan it, and the finish notifier removes entries on the
 * main thread before telling listeners.
 */
package globus.glmap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GLMapManager {
    /**
     * Shared list of active tasks. Adding only through DownloadDataSet or DownloadDataSets keeps
     * at most one task per map ID and tag pair. Entries are removed only in
     * onDownloadTaskFinished, and that removal happens on the main thread.
     */
    private static final ArrayList<GLMapDownloadTask> mapDownloadTasks = new ArrayList<>();
    /**
     * Iterated on the main thread by each notifier below; addStateListener keeps it free of
     * duplicates.
     */
    private static final ArrayList<StateListener> stateListeners = new ArrayList<>();
    private static final String TAG = "GLMapManager";

    /**
     * Last key applied by Initialize; a repeat call with the same key skips all setup and returns
     * true.
     */
    private static String mApiKey;
    /**
     * Typed Object and passed unchanged to UpdateMapFiles. Only a String value gets the
     * writability probe in SetStorages, and a null argument there is replaced by the default
     * directory path.
     */
    private static Object writeStorage;
    /**
     * Read locations from the last SetStorages call, already merged with the paths from
     * getMapsReadPaths.
     */
    private static Set<Object> customStorages;
    /**
     * Main-looper handler created by Initialize; postOnMain and every notifier dereference it, so
     * they need Initialize to have run first.
     */
    private static Handler mainHandler;
    /**
     * Created and started once in Initialize and kept across later calls with a different key.
     */
    static GLNativeObjectPool nativeObjectPool;

    static {
        // Loads the native library when the class is initialised, so every native method here is
        // bound before first use.
        loadLibrary();
    }

    /**
     * Listener callbacks are invoked on the main thread, because each notifier below posts them
     * through mainHandler.
     */
    public interface StateListener {
        void onStateChanged(GLMapInfo map, int stateMask);
        void onStartDownloading(GLMapDownloadTask dataSet);
        void onDownloadProgress(GLMapDownloadTask dataSet);
        void onFinishDownloading(GLMapDownloadTask dataSet);
    }

    /**
     * Returns true without doing anything when the same key was already applied. Otherwise it
     * stores the key, sends native code an identifier made of the package name, a slash and the
     * version name, and refreshes caches under the internal files directory. It then reapplies the
     * storages from the previous SetStorages call, or the defaults on the first run. The result is
     * the cache update result; the SetStorages result is dropped.
     */
    public static boolean Initialize(final Context context, final String apiKey, final ProgressCallback callback) {
        // Pool and handler are created only once, even when Initialize is called again with a new
        // key.
        if ( nativeObjectPool == null ) {
            nativeObjectPool =  new GLNativeObjectPool();
            nativeObjectPool.start();
        }
        if ( mainHandler == null )
            mainHandler = new Handler(Looper.getMainLooper());
        if ( mApiKey == null || !mApiKey.equals(apiKey) ) {
            mApiKey = apiKey;

            String appId = context.getPackageName();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, 0);
                // If the package lookup fails, the identifier stays as the bare package name.
                appId = String.format("%s/%s", appId, packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }

            SetApiKey(appId, apiKey);
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean result = UpdateCaches(context.getAssets(), context.getFilesDir().getAbsolutePath(), connectivityManager, callback);
            SetStorages(context, writeStorage, customStorages);
            return result;
        }
        return true;
    }

    private native static boolean UpdateCaches(final AssetManager assetManager, final String storagePath, final ConnectivityManager connectivityManager, final ProgressCallback callback);

    private native static void SetApiKey(final String appId, final String apiKey);

    private native static boolean UpdateMapFiles(Object writeStorage, Object[] readStorages);

    /**
     * Applies a write location and a set of read locations, then asks native code to rescan map
     * files. A String write path is probed by creating and deleting a temp file; if that throws,
     * it logs and returns false, leaving the previous storages untouched. A null write location
     * becomes the default directory. A null read set becomes the standard read paths; otherwise
     * those paths are added into the caller's own set, which is then kept.
     */
    public static boolean SetStorages(Context context, Object writeStorage, Set<Object> customStorages) {
        if (writeStorage instanceof String) {
            try {
                File.createTempFile("test", "file", new File((String)writeStorage)).delete();
            } catch (Exception e) {
                Log.e("GLMap", "Failed to create file inside CachesDir", e);
                return false;
            }
        }
        GLMapManager.writeStorage = writeStorage;
        if (writeStorage == null)
            GLMapManager.writeStorage = GetDefaultMapsWriteDir(context).getAbsolutePath();
        if (customStorages == null)
            customStorages = getMapsReadPaths(context);
        else
            customStorages.addAll(getMapsReadPaths(context));
        GLMapManager.customStorages = customStorages;
        // The array order is whatever the set's iterator yields.
        return UpdateMapFiles(GLMapManager.writeStorage, customStorages.toArray());
    }

    /**
     * Collects every non-null external app files directory while external storage is mounted, even
     * read-only, plus the internal files directory. The HashSet drops duplicate paths.
     */
    private static Set<Object> getMapsReadPaths(Context context) {
        Set<Object> paths = new HashSet<>();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null)
                for (File dir : dirs)
                    if (dir != null)
                        paths.add(dir.getAbsolutePath());
        }
        File filesDir = context.getFilesDir();
        if (filesDir != null)
            paths.add(filesDir.getAbsolutePath());
        return paths;
    }

    /**
     * Picks the writable external app directory with the most free space. For example, of two
     * volumes with 2 GB and 10 GB free, the 10 GB one wins. It falls back to the primary external
     * files directory, and to internal storage when external storage is not mounted or no
     * directory is returned.
     */
    private static File GetDefaultMapsWriteDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File[] dirs = context.getExternalFilesDirs(null);
            File writeStorage = null;
            if ( dirs != null ) {
                for (File dir : dirs) {
                    if ( dir != null && dir.canWrite() ) {
                        try {
                            File.createTempFile("test", "file", dir).delete();
                        }
                        catch ( Exception e ) {
                            // A directory that reports canWrite but cannot actually create a file
                            // is not a candidate.
                            continue;
                        }
                        // Only strictly more free space replaces the current pick, so on a tie the
                        // earlier directory stays.
                        if ( writeStorage == null || writeStorage.getFreeSpace() < dir.getFreeSpace() )
                            writeStorage = dir;
                    }
                }
            }
            if ( writeStorage == null )
                writeStorage = context.getExternalFilesDir(null);
            if (writeStorage != null) {
                return writeStorage;
            }
        }

        return context.getFilesDir();
    }


    /**
     * Returns the task already registered for this map and tag, else creates and registers one;
     * repeated calls therefore share one task object.
     */
    public static GLMapDownloadTask DownloadDataSet(GLMapInfo dataSet, int tag) {
        GLMapDownloadTask task = getDownloadTask(dataSet.getMapID(), tag);
        if ( task == null ) {
            task = new GLMapDownloadTask(dataSet, tag);
            mapDownloadTasks.add(task);
        }
        return task;
    }

    /**
     * Tags come from bits 0 to 2 of the mask. For example, mask 5 (binary 101) yields tasks for
     * tags 0 and 2, reusing any existing ones. Higher bits are ignored, and mask 0 gives an empty
     * list.
     */
    public static List<GLMapDownloadTask> DownloadDataSets(GLMapInfo dataSet, int mask) {
        List<GLMapDownloadTask> list = new ArrayList<>();

        for (int tag = 0; tag < 3; tag++) {
            if ((mask & (1 << tag)) != 0) {
                GLMapDownloadTask task = getDownloadTask(dataSet.getMapID(), tag);
                if (task == null) {
                    task = new GLMapDownloadTask(dataSet, tag);
                    mapDownloadTasks.add(task);
                }
                list.add(task);
            }
        }

        return list;
    }

    public native static void DeleteDataSets(GLMapInfo dataSet, int datasetMask);

    native public static int GetDownloadedMapsCount();
    native public static GLMapInfo[] GetMaps();
    native public static GLMapInfo[] GetChildMaps();
    native public static GLMapInfo GetMapWithID(long mapID);
    @Deprecated
    native public static void CacheTiles(long[] tiles, TileDownloadProgress callback);
    native public static GLMapInfo FindNearestMap(GLMapInfo[] mapList, MapPoint point);
    native public static GLMapInfo[] MapsAtPoint(MapPoint point);
    native public static double DistanceToMap(GLMapInfo map, MapPoint point);
    native public static void SortMaps(GLMapInfo[] mapList, MapPoint point);

    native public static int ElevationAtPoint(double latitude, double longitude);

    public interface ElevationCallback {
        void onFinished(int elevation);
    }

    native public static void ElevationAtPointAsync(double latitude, double longitude, ElevationCallback callback);

    public interface MapListUpdateCallback {
        public void onFinished(boolean result);
    }
    native public static void UpdateMapList(MapListUpdateCallback callback);

    public interface TileDownloadProgress {
        boolean onSuccess(long vectorID);
        boolean onError(long vectorID, GLMapError error);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addStateListener(StateListener listener) {
        // Duplicate registrations are ignored, so each listener hears each event once.
        if (!stateListeners.contains(listener))
            stateListeners.add(listener);
    }

    /**
     * Needs Initialize to have created mainHandler.
     */
    public static void postOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private native static void RunFunctionAndDelete(long object);

    /**
     * Hands the native handle to RunFunctionAndDelete on the main looper, so that native call runs
     * on the UI thread.
     */
    private static void postFunctionOnMain(final long object) {
        mainHandler.post(() -> {
            RunFunctionAndDelete(object);
        });
    }

    /**
     * The map is looked up again by ID on the main thread; if it no longer resolves, no listener
     * is told.
     */
    static void onMapStateChanged(final long mapId, final int newState) {
        mainHandler.post(() -> {
            GLMapInfo map = GLMapManager.GetMapWithID(mapId);
            if (map != null)
                for (StateListener listener : stateListeners)
                    listener.onStateChanged(map, newState);
        });
    }

    /**
     * Each listener receives onStartDownloading and then onDownloadProgress, in that order, within
     * one posted runnable.
     */
    static void onDownloadTaskStarted(GLMapDownloadTask task) {
        mainHandler.post(() -> {
            for (StateListener listener : stateListeners) {
                listener.onStartDownloading(task);
                listener.onDownloadProgress(task);
            }
        });
    }

    static void onDownloadTaskProgress(GLMapDownloadTask task) {
        mainHandler.post(() -> {
            for ( StateListener listener : stateListeners )
                listener.onDownloadProgress(task);
        });
    }

    /**
     * The task leaves the shared list before listeners run, so inside onFinishDownloading
     * getDownloadTask no longer finds it. Until this runnable executes, lookups still return it.
     */
    static void onDownloadTaskFinished(GLMapDownloadTask task) {
        mainHandler.post(() -> {
            GLMapManager.mapDownloadTasks.remove(task);
            for (StateListener listener : stateListeners)
                listener.onFinishDownloading(task);
        });
    }

    native public static void CancelDownloadTask(long vectorID);

    /**
     * Returns the live shared list, not a copy, so changes through it alter the manager's own
     * bookkeeping.
     */
    public static List<GLMapDownloadTask> getMapDownloadTasks() {
        return mapDownloadTasks;
    }

    /**
     * Matches the map ID and the task's data set bit in dataSetTags; for example, tags 3 matches
     * data sets 0 and 1. Returns null, not an empty list, when nothing matches.
     */
    public static List<GLMapDownloadTask> getDownloadTasks(long mapID, int dataSetTags) {
        List<GLMapDownloadTask> result = null;
        for (GLMapDownloadTask downloadTask : mapDownloadTasks) {
            if (downloadTask.map.getMapID() == mapID && (dataSetTags & (1 << downloadTask.dataSet)) != 0) {
                if (result == null)
                    result = new ArrayList<>();
                result.add(downloadTask);
            }
        }
        return result;
    }

    /**
     * Linear scan returning the first task with exactly this map ID and tag, or null.
     */
    public static GLMapDownloadTask getDownloadTask(long mapID, int dataSetTag) {
        for (GLMapDownloadTask downloadTask : mapDownloadTasks) {
            if (downloadTask.map.getMapID() == mapID && dataSetTag == downloadTask.dataSet) {
                return downloadTask;
            }
        }
        return null;
    }

    public interface DownloadStatsCallback {
        void onFinished(String url, int state, double size);
    }
    native public static void SetDownloadStatsCallback(DownloadStatsCallback callback);

    native public static long[] VectorTilesAtBBox(GLMapBBox bbox);
    native public static long[] NotCachedVectorTilesAtBBox(GLMapBBox bbox);

    /**
     * Also called from other classes' static initializers; repeated System.loadLibrary calls for
     * an already loaded library have no further effect.
     */
    static void loadLibrary() {
        System.loadLibrary("glmap");
    }

    public static native long DownloadDataSet(int tag, String url, GLMapBBox bbox, DownloadCallback callback);

    public interface DownloadCallback {
        void onProgress(long current, long total, double speed);
        void onFinished(GLMapError error);
    }

    native public static void RemoveDataSet(int dataSetTag, String writeStorage);
    public native static boolean AddDataSet(int tag, GLMapBBox bbox, String url, AssetManager assetManager, ProgressCallback callback);

    native public static void SetTileDownloadingAllowed(boolean allow);
    native public static boolean GetTileDownloadingAllowed();
}
