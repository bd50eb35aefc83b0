/*
 * Computed route held by a native handle. It exposes length, duration, legs, maneuvers, target
 * points, elevation, alternates and a JSON form through native calls. Maneuvers can be walked one
 * at a time, starting from the first or the last and using next or previous. Track data for
 * drawing is cached for one color at a time. The static block loads the glroute library before any
 * native call, and every glroute class shares this loader.
 */
package globus.glroute;

import globus.glmap.GLMapTrackData;
import globus.glmap.GLNativeObject;
import globus.glmap.MapPoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GLRoute extends GLNativeObject {
    static { GLRoute.loadLibrary(); }


    /**
     * Package-private, so outside code gets routes from ParseFromJSON, GLRouteBuilder.build,
     * switchToAlternate or getAlternates.
     */
    GLRoute(long handle) { super(handle); }
    @Override protected native long getDisposeFunction();

    public native int[] getTrackCoordinates();

    private native GLMapTrackData getTrackDataNative(int color);
    private GLMapTrackData trackData;
    /**
     * Only meaningful while trackData is non-null.
     */
    private int trackDataColor;
    public GLMapTrackData getTrackData(int color) {
        // Fetches again when nothing is cached or the color differs. For example, calls with red,
        // red, then blue reach native code twice, and alternating between two colors fetches every
        // time.
        if (trackData == null || trackDataColor != color) {
            trackDataColor = color;
            trackData = getTrackDataNative(color);
        }
        return trackData;
    }
    public native GLRouteManeuver[] getManeuvers();

    public native double getDuration();

    public native double getLength();

    public native double getDurationOfLeg(int legIndex);

    public native double getLengthOfLeg(int legIndex);

    public native GLRouteElevation getHeightData();

    public native int getNumberOfTargetPoints();

    public native GLRoutePoint getTargetPoint(int index);

    public native String getApproachAlert(String turnByTurnStyle, double totalRouteDistance);

    public native String getNextShortInstruction(GLRouteManeuver maneuver);

    public native GLRouteManeuver getNextManeuver(GLRouteManeuver maneuver);

    public native GLRouteManeuver getPreviousManeuver(GLRouteManeuver maneuver);

    public native GLRouteManeuver getFirstManeuver();

    public native GLRouteManeuver getLastManeuver();

    public native String toJSON();

    public native int getNumberOfLegs();

    public native String getLanguage();

    public native GLRoute[] getAlternates();

    public native GLRoute switchToAlternate(int index);

    public static native GLRoute ParseFromJSON (String jsonStr);


    /**
     * Shared by the static blocks of the glroute classes; a repeated System.loadLibrary call for
     * an already loaded library is ignored.
     */
    static void loadLibrary() {
        System.loadLibrary("glroute");
    }

    public static native int findInsertionIndex (MapPoint pt, MapPoint[] points);

    /**
     * Source-only int constants that document which values the int mode fields and arguments hold,
     * such as GLRouteRequest.mode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int DRIVE = 0;
        int CYCLE = 1;
        int WALK = 2;
        /**
         * GLRouteRequest.getRequest sends no mode-specific settings for this mode.
         */
        int STRAIGHT = 3;
    }

    /**
     * Values for GLRouteRequest.bikeType, which defaults to HYBRID.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BikeType {
        int ROAD = 0;
        int HYBRID = 1;
        int CROSS = 2;
        int MOUNTAIN = 3;
    }
}
