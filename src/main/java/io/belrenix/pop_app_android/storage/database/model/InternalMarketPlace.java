/*
 * Realm-persisted object holding one link string, read and written through a plain getter and
 * setter.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

public class InternalMarketPlace extends RealmObject{
    private String link;

    public void setLink(String link) {
        this.link = link;
    }
    public String getLink() {
        return link;

    }
}
