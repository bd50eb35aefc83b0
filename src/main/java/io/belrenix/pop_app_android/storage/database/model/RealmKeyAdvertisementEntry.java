/*
 * Pairs a point id with its advertisement as one Realm object, so a point-keyed map can be stored
 * as a list of these entries.
 */
package io.belrenix.pop_app_android.storage.database.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Key-advertisement RealmObject entry
 */
public class RealmKeyAdvertisementEntry extends RealmObject {

    /**
     * Id of a point
     */
    private int key;

    /**
     * Advertisement information for a point
     */
    @SerializedName(value = "advertisement")
    private Advertisement advertisement;

    public RealmKeyAdvertisementEntry() {

    }

    public int getKey() {
        return key;
    }

    /**
     * Returns the advertisement through the generic name getValue; Gson maps the field to the JSON
     * name advertisement.
     */
    public Advertisement getValue() {
        return advertisement;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(Advertisement advertisement) {
        this.advertisement = advertisement;
    }
}
