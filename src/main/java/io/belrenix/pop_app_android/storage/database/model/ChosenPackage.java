/*
 * Realm record binding a uid, its primary key, to one Package; getId returns the uid, and the
 * empty constructor is the one Realm uses to build instances.
 */
package io.belrenix.pop_app_android.storage.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChosenPackage extends RealmObject {

    @PrimaryKey
    String uid;

    Package aPackage;

    public ChosenPackage() {
    }

    public ChosenPackage(String uid, Package aPackage) {
        this.uid = uid;
        this.aPackage = aPackage;
    }

    public String getId() {
        return uid;
    }

    public Package getaPackage() {
        return aPackage;
    }
}
