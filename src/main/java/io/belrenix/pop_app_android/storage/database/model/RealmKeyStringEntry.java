package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

/**
 * key-string RealmObject used to store maps to database
 */
public class RealmKeyStringEntry extends RealmObject {

    /**
     * Key of this entry
     */
    private int key;

    /**
     * value of this entry
     */
    private String value;

    /**
     * Other models treat key 0 as the default entry, which is used whatever the requested
     * language.
     */
    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmKeyStringEntry() {
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
