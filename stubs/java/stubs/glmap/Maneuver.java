// Part of the stand-in for the GLRoute native library (see ShadowGLRouteRequest): the maneuver at the start of a
// leg (its turn from the leg before, GLRouteManeuver.Type codes) or at the destination, with English instructions.
package stubs.glmap;

final class Maneuver {
    private static final String[] DIRECTIONS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    final Route route;
    final int index;
    final int type;
    final String text;

    Maneuver(Route route, int index) {
        this.route = route;
        this.index = index;
        int legs = route.lat.length - 1;
        if (index == legs) {
            type = 4;
            text = "You have arrived at your destination";
        } else if (index == 0) {
            type = 1;
            text = "Head " + DIRECTIONS[(int) Math.round((route.bearing(0) + 360) % 360 / 45) % 8];
        } else {
            double turn = (route.bearing(index) - route.bearing(index - 1) + 540) % 360 - 180;
            double a = Math.abs(turn);
            boolean right = turn > 0;
            type = a < 20 ? 8 : a < 60 ? (right ? 9 : 16) : a < 120 ? (right ? 10 : 15) : a < 170 ? (right ? 11 : 14) : (right ? 12 : 13);
            text = a < 20 ? "Continue straight" : (a < 60 ? "Bear " : a < 120 ? "Turn " : a < 170 ? "Make a sharp " : "Make a U-turn to the ")
                    + (a < 20 ? "" : right ? "right" : "left");
        }
    }

    double length() {
        return index < route.lat.length - 1 ? route.along[index + 1] - route.along[index] : 0;
    }

    /** GLRouteManeuver.InstructionType: 0 short, 1 transition, 2 verbal pre-transition, 3 verbal transition, 4 verbal post-transition. */
    String instruction(int kind) {
        if (kind == 4) return length() > 0 ? "Continue for " + Math.round(length()) + " meters." : "";
        return kind >= 2 ? text + "." : text;
    }
}
