// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {}

    public RealmSchema getSchema() { return schema; }
}
