// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * findAll copies matching rows into a plain list, unlike Realm, whose results update live; numbers
 * match when their long values are equal.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) { this.clazz = clazz; }

    private RealmQuery<E> add(String fieldName, Object value, boolean equal) {
        Field f = Realm.field(clazz, fieldName);
        conditions.add(o -> {
            Object v = Realm.get(f, o);
            boolean same = Objects.equals(v, value) || v instanceof Number && value instanceof Number
                    && ((Number) v).longValue() == ((Number) value).longValue();
            return same == equal;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) { return add(fieldName, value, true); }

    public RealmQuery<E> equalTo(String fieldName, String value) { return add(fieldName, value, true); }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return add(fieldName, value, false); }

    public RealmQuery<E> and() { return this; }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> out = new RealmResults<>();
        Realm.LOCK.lock();
        try {
            for (RealmObject o : Realm.rows.getOrDefault(clazz, Collections.emptyList()))
                if (conditions.stream().allMatch(c -> c.test(o))) out.add((E) o);
        } finally { Realm.LOCK.unlock(); }
        return out;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() { return findAll().size(); }
}
