// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public boolean deleteAllFromRealm() {
        Realm.checkWrite();
        boolean any = !isEmpty();
        Realm.remove(new ArrayList<>(this));
        clear();
        return any;
    }
}
