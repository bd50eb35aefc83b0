/*
 * Collects waypoints, a mode, units, locale and per-mode cost preferences, then starts a native
 * route computation that reports through ResultsCallback. start uses caller-supplied JSON when it
 * is non-empty. Otherwise getRequest builds the request string natively from the fields and sends
 * only the settings that belong to the current mode. The long that start returns identifies the
 * task for cancel. Preferences set through the public fields have no effect once userJSON is set.
 */
package globus.glroute;

import globus.glmap.GLMapError;

import java.util.ArrayList;
import java.util.Locale;

public class GLRouteRequest
{
    static {
        GLRoute.loadLibrary();
    }

    /**
     * Set only by the String constructor.
     */
    String userJSON;
    String offlineConfig;
    ArrayList<GLRoutePoint> points;
    public boolean optimize;
    /**
     * Defaults to 0, which is GLRoute.Mode.DRIVE.
     */
    public int mode; /* GLRoute.Mode */
    public int unitSystem;
    public String locale;

    public GLRouteRequest() {
        userJSON = null;
        offlineConfig = null;
        optimize = false;
        mode = 0; /* GLRoute.Mode */
        unitSystem = 0;
        // Language code of the default locale, for example "en".
        locale = Locale.getDefault().getLanguage();
        points = new ArrayList<GLRoutePoint>();
        useFerry = 0.5f;
        useHighways = 1.0f;
        useTolls = 0.5f;
        // 1 is GLRoute.BikeType.HYBRID.
        bikeType = 1;
        useRoads = 0.5f;
        useHills = 0.5f;
        avoidBadSurfaces = 0.25f;
        stepPenalty = 0.0f;
        alleyFactor = 2.0f;
        maxHikingDifficulty = 1;
    }

    public GLRouteRequest(String json) {
        this();
        userJSON = json;
    }

    /**
     * Stores the given object itself, so later changes to it show up in the request; points keep
     * the order they were added.
     */
    public void addPoint(GLRoutePoint ll) { points.add(ll); }
    public void setOfflineWithConfig(String offlineConfig) { this.offlineConfig = offlineConfig; }

    public long start(ResultsCallback callback) {
        String request = userJSON;
        // An empty string is treated the same as null and falls back to the generated request.
        if (request == null || request.isEmpty())
            request = getRequest();
        // Waypoints and mode are sent even when userJSON overrides the generated request.
        return start(points, mode, request, offlineConfig, optimize, callback);
    }

    public float useFerry;

    public float useHighways;
    public float useTolls;

    public int bikeType; // GLRoute.BikeType
    public float useRoads;
    public float useHills;
    public float avoidBadSurfaces;

    public float stepPenalty;
    public float alleyFactor;
    public int maxHikingDifficulty;

    public String getRequest() {
        float[] settings;
        String[] settingNames;

        // Each case fills two parallel arrays paired by index, so their names and values must stay
        // the same length and order.
        switch (mode) {
            case GLRoute.Mode.CYCLE: {
                settingNames = new String[]{"use_roads", "use_hills", "use_ferry", "avoid_bad_surfaces"};
                settings = new float[]{useRoads, useHills, useFerry, avoidBadSurfaces};
                break;
            }
            case GLRoute.Mode.WALK: {
                settingNames = new String[]{"step_penalty", "use_ferry", "alley_factor", "max_hiking_difficulty"};
                // The int maxHikingDifficulty is widened to float, so the default 1 is sent as
                // 1.0.
                settings = new float[]{stepPenalty, useFerry, alleyFactor, maxHikingDifficulty};
                break;
            }
            case GLRoute.Mode.DRIVE: {
                settingNames = new String[]{"use_highways", "use_tolls", "use_ferry"};
                settings = new float[]{useHighways, useTolls, useFerry};
                break;
            }
            // STRAIGHT and any unknown mode send null arrays, so no preference fields are passed.
            default : {
                settingNames = null;
                settings = null;
                break;
            }
        }

        // bikeType and unitSystem are sent for every mode, not only for cycling.
        return getRequest(points, mode, unitSystem, locale, bikeType, settingNames, settings);
    }

    private static native long start(ArrayList<GLRoutePoint> points, int mode, String jsonRequest, String offlineInfo, boolean optimize, GLRouteRequest.ResultsCallback callback);
    public static native void cancel(long task);

    private static native String getRequest(ArrayList<GLRoutePoint> waypoints, int mode, int unit, String locale, int bikeType, String [] settingNames, float [] settings);

    public interface ResultsCallback { void onResult(GLRoute route);  void onError(GLMapError error); }
}
