// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

/**
 * Only PRIMARY_KEY exists here; Realm also has INDEXED and REQUIRED.
 */
public enum FieldAttribute { PRIMARY_KEY }
