/*
 * Maps lowercase command strings to actions; getEnumFromCommand checks every value with
 * case-sensitive equals and returns null for an unknown or null command.
 */
package io.belrenix.pop_app_android.storage.database.model;

public enum Action {

    UPDATE("update"),
    WIPE("wipe"),
    COLLISION("collision");

    String command;

    Action(String command) {
        this.command = command;
    }

    public static Action getEnumFromCommand(String command) {
        Action result = null;
        for (Action action : Action.values()) {
            if (action.command.equals(command)) {
                result = action;
            }
        }
        return result;
    }

}
