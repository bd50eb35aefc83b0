// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

public class RealmConfiguration {
    private RealmConfiguration() {}

    public static class Builder {
        public Builder() {
            if (!Realm.initialized) throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
        }

        /**
         * Ignored here, like schemaVersion and migration; Realm applies them when opening the
         * file.
         */
        public Builder allowWritesOnUiThread(boolean allow) { return this; }

        public Builder schemaVersion(long version) { return this; }

        public Builder migration(RealmMigration migration) { return this; }

        public RealmConfiguration build() { return new RealmConfiguration(); }
    }
}
