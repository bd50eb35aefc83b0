// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

import java.util.HashSet;
import java.util.Set;

/**
 * Records only field names and ignores types and attributes, which Realm's own schema stores and
 * checks.
 */
public class RealmObjectSchema {
    private final Set<String> fields = new HashSet<>();

    RealmObjectSchema() {}

    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) { fields.add(name); return this; }

    public RealmObjectSchema addRealmListField(String name, RealmObjectSchema schema) { fields.add(name); return this; }

    public RealmObjectSchema addRealmListField(String name, Class<?> type) { fields.add(name); return this; }

    public RealmObjectSchema addRealmObjectField(String name, RealmObjectSchema schema) { fields.add(name); return this; }

    public RealmObjectSchema removeField(String name) { fields.remove(name); return this; }

    public boolean hasField(String name) { return fields.contains(name); }
}
