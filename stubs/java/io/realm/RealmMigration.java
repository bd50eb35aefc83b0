// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
