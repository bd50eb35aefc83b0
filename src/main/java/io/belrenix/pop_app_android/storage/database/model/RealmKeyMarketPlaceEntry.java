/*
 * Pairs a point id with its marketplace data as one Realm object, the same key and value shape as
 * the other entry classes.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

public class RealmKeyMarketPlaceEntry extends RealmObject  {

    /**
     * Id of a point
     */
    private int key;

    /**
     * MarketPlace information for a point
     */
    private Marketplace value;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public RealmKeyMarketPlaceEntry() {

    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(Marketplace value) {
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public Marketplace getValue() {
        return value;
    }
}
