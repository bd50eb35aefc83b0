// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

import java.util.ArrayList;

/**
 * A snapshot that later writes leave unchanged, unlike Realm's live results.
 */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {}

    public boolean deleteAllFromRealm() {
        Realm.checkWrite();
        boolean any = !isEmpty();
        Realm.remove(this);
        clear();
        return any;
    }
}
