/*
 * One step of a route, held by a native handle. It gives its type code, time, length, start and
 * end points, and instruction text of several kinds. The five convenience getters each call
 * getInstruction with a fixed code, and those codes match InstructionType. Type and
 * InstructionType are source-only sets of int constants for documenting int values.
 */
package globus.glroute;

import globus.glmap.GLNativeObject;
import globus.glmap.MapPoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GLRouteManeuver extends GLNativeObject
{
    static { GLRoute.loadLibrary(); }

    /**
     * Package-private, so instances reach callers through GLRoute and GLRouteTracker methods.
     */
    GLRouteManeuver(long handle)
    {
        super(handle);
    }

    public native int getType();

    public native double getTime();

    public native double getLength();

    public native MapPoint getStartPoint();

    public native MapPoint getEndPoint();

    public native double getEqualLength(GLRouteManeuver other);

    /**
     * typeOfInstruction takes one of the InstructionType values from 0 to 4.
     */
    public native String getInstruction(int typeOfInstruction);

    /**
     * The literal codes here must stay in step with InstructionType. Renumbering one without the
     * other would make these getters return the wrong kind of text.
     */
    public String getShortInstruction() { return getInstruction(0); }
    public String getTransitionInstruction() { return getInstruction(1); }
    public String getVerbalPreTransitionInstruction() { return getInstruction(2); }
    public String getVerbalTransitionInstruction() { return getInstruction(3); }
    public String getVerbalPostTransitionInstruction() { return getInstruction(4); }

    @Override
    protected native long getDisposeFunction();

    /**
     * Codes as returned by getType(), numbered without gaps from 0 to 36.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int None = 0;
        int Start = 1;
        int StartRight = 2;
        int StartLeft = 3;
        int Destination = 4;
        int DestinationRight = 5;
        int DestinationLeft = 6;
        int Becomes = 7;
        int Continue = 8;
        int SlightRight = 9;
        int Right = 10;
        int SharpRight = 11;
        int UturnRight = 12;
        int UturnLeft = 13;
        int SharpLeft = 14;
        int Left = 15;
        int SlightLeft = 16;
        int RampStraight = 17;
        int RampRight = 18;
        int RampLeft = 19;
        int ExitRight = 20;
        int ExitLeft = 21;
        int StayStraight = 22;
        int StayRight = 23;
        int StayLeft = 24;
        int Merge = 25;
        int RoundaboutEnter = 26;
        int RoundaboutExit = 27;
        int FerryEnter = 28;
        int FerryExit = 29;
        int Transit = 30;
        int TransitTransfer = 31;
        int TransitRemainOn = 32;
        int TransitConnectionStart = 33;
        int TransitConnectionTransfer = 34;
        int TransitConnectionDestination = 35;
        int PostTransitConnectionDestination = 36;
    }

    /**
     * Codes passed to getInstruction; each one has a matching convenience getter above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InstructionType {
        int Short = 0;
        int Transition = 1;
        int VerbalPre = 2;
        int VerbalTransition = 3;
        int VerbalPost = 4;
    }
}
