/*
 * Realm record linking an id to an optional Marketplace and an optional InternalMarketPlace.
 * Account reads getMarketplace to decide whether an entry belongs in its link list, treating a
 * null marketplace as no marketplace.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

public class Advertisement extends RealmObject {

    private int id;

    private Marketplace marketplace;

    private InternalMarketPlace internalMarketplace;

    public Advertisement() {
    }

    public void setInternalMarketplace(InternalMarketPlace internalMarketplace) {
        this.internalMarketplace = internalMarketplace;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setMarketplace(Marketplace marketplace) {
        this.marketplace = marketplace;
    }

    public InternalMarketPlace getInternalMarketplace() {
        return internalMarketplace;
    }

    public Marketplace getMarketplace() {
        return marketplace;
    }

}
