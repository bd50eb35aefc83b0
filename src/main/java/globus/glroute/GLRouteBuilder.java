/*
 * Builds a route natively: set options, add maneuvers one by one with their coordinates and
 * per-point travel data, then call build() to get a GLRoute.
 */
package globus.glroute;

import globus.glmap.GLNativeObject;
import globus.glmap.MapPoint;

public class GLRouteBuilder extends GLNativeObject{
    static { GLRoute.loadLibrary(); }

    public GLRouteBuilder() {super(create());}

    @Override
    protected native long getDisposeFunction();
    protected static native long create();

    public native void setManeuverTime (double time);
    public native void setManeuverInstruction (int type, String instructionText);
    public native void addManeuver(int type, MapPoint [] coordinates, float [] travelTimeSpeedLimit);

    public native GLRoute build();

    public native void setLanguage(String language);

}
