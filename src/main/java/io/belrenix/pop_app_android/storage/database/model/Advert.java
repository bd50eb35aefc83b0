/*
 * Realm record pairing advert text with an int id; setId parses its String argument, so null or
 * non-numeric input throws NumberFormatException.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;

public class Advert extends RealmObject {

    String advert;

    int id;

    public Advert() {
    }

    public int getId() {
        return id;
    }

    public void setAdvert(String advert) {
        this.advert = advert;
    }

    public void setId(String id) {
        this.id = Integer.valueOf(id);
    }

    public String getAdvert() {
        return advert;
    }
}
