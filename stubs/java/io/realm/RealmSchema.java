// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {}

    public RealmObjectSchema create(String className) { return get(className); }

    /**
     * An unknown class is created here, while Realm returns null.
     */
    public RealmObjectSchema get(String className) { return classes.computeIfAbsent(className, k -> new RealmObjectSchema()); }
}
