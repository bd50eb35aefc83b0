// In-memory stand-in for Realm Java, used because Realm's native core cannot run on the JVM.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    static final ReentrantLock LOCK = new ReentrantLock();
    static Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    static volatile boolean initialized;
    private static RealmConfiguration defaultConfig;
    private static Context app;
    private boolean closed;

    public interface Transaction { void execute(Realm realm); }

    /**
     * Unlike Realm, whose init leaves stored data on disk, this stub empties every class when a
     * different application context arrives, so each test's application starts empty.
     */
    public static synchronized void init(Context context) {
        initialized = true;
        // another application (a new test's app) starts on an empty store, as a fresh install would
        if (app != context.getApplicationContext()) deleteRealm(defaultConfig);
        app = context.getApplicationContext();
        if (defaultConfig == null) defaultConfig = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration config) {
        if (config == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfig = config;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() { return defaultConfig; }

    /**
     * The config is ignored and every class is cleared, even while instances are open. Realm
     * deletes only that configuration's files and throws IllegalStateException while an instance
     * of it is open.
     */
    public static boolean deleteRealm(RealmConfiguration config) {
        LOCK.lock();
        try { rows.clear(); return true; } finally { LOCK.unlock(); }
    }

    /**
     * Each call gives a new instance that any thread may use. Realm instead hands out one
     * reference-counted instance per thread and throws when it is used from another thread.
     */
    public static Realm getDefaultInstance() {
        if (!initialized) throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
        return new Realm();
    }

    @Override public void close() { closed = true; }

    void checkOpen() { if (closed) throw new IllegalStateException("This Realm instance has already been closed."); }

    static void checkWrite() {
        if (!LOCK.isHeldByCurrentThread()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (LOCK.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction");
        LOCK.lock();
        Map<Object, Object> memo = new IdentityHashMap<>();
        Map<Class<?>, List<RealmObject>> backup = new HashMap<>();
        try {
            rows.forEach((c, t) -> { List<RealmObject> l = new ArrayList<>(); t.forEach(o -> l.add((RealmObject) map(o, memo, false))); backup.put(c, l); });
            // On failure the store is swapped for the copies taken before the transaction, so row
            // objects held from before are no longer managed here. Realm's rollback leaves such
            // objects valid.
            try { transaction.execute(this); } catch (Throwable e) { rows = backup; throw e; }
        } finally { LOCK.unlock(); }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) { checkOpen(); return new RealmQuery<>(clazz); }

    public void insertOrUpdate(RealmObject object) { insertOrUpdate(Collections.singletonList(object)); }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkOpen(); checkWrite();
        Map<Object, Object> memo = new IdentityHashMap<>();
        for (RealmObject o : objects) map(o, memo, true);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen(); checkWrite();
        remove(new ArrayList<>(rows.getOrDefault(clazz, Collections.emptyList())));
    }

    public <E extends RealmObject> E copyFromRealm(E object) { return copyFromRealm(Collections.singletonList(object)).get(0); }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        LOCK.lock();
        try {
            Map<Object, Object> memo = new IdentityHashMap<>();
            List<E> out = new ArrayList<>();
            for (E o : objects) {
                if (o == null || !managed(o)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                out.add((E) map(o, memo, false));
            }
            return out;
        } finally { LOCK.unlock(); }
    }

    static boolean managed(Object o) {
        for (Object r : rows.getOrDefault(o.getClass(), Collections.emptyList())) if (r == o) return true;
        return false;
    }

    /** Deep copy of a value; with store, RealmObjects become stored rows (upserted by primary key). */
    static Object map(Object v, Map<Object, Object> memo, boolean store) {
        if (v instanceof RealmList) {
            RealmList<Object> l = new RealmList<>();
            for (Object o : (List<?>) v) l.add(map(o, memo, store));
            return l;
        }
        if (!(v instanceof RealmObject)) return v;
        if (memo.containsKey(v)) return memo.get(v);
        Class<?> c = v.getClass();
        Object row = null;
        if (store) {
            List<RealmObject> t = rows.computeIfAbsent(c, k -> new ArrayList<>());
            Field pk = null;
            for (Field f : fields(c)) if (f.isAnnotationPresent(PrimaryKey.class)) pk = f;
            for (RealmObject r : t) if (r == v || pk != null && Objects.equals(get(pk, r), get(pk, v))) row = r;
            if (row == v) { memo.put(v, v); return v; }
            if (row == null) t.add((RealmObject) (row = newInstance(c)));
        } else row = newInstance(c);
        memo.put(v, row);
        for (Field f : fields(c)) {
            Object fv = get(f, v);
            set(f, row, fv == null && f.getType() == RealmList.class ? new RealmList<>() : map(fv, memo, store));
        }
        return row;
    }

    /** Deletes the given rows and unlinks them from every remaining row. */
    static void remove(Collection<?> gone) {
        Set<Object> g = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : gone) if (o instanceof RealmObject) g.add(o);
        for (List<RealmObject> t : rows.values()) t.removeIf(g::contains);
        for (List<RealmObject> t : rows.values())
            for (RealmObject r : t)
                for (Field f : fields(r.getClass())) {
                    Object v = get(f, r);
                    if (g.contains(v)) set(f, r, null);
                    else if (v instanceof RealmList) ((RealmList<?>) v).removeIf(g::contains);
                }
    }

    static List<Field> fields(Class<?> c) {
        return FIELDS.computeIfAbsent(c, k -> {
            List<Field> l = new ArrayList<>();
            for (Class<?> x = k; x != RealmObject.class && x != null; x = x.getSuperclass())
                for (Field f : x.getDeclaredFields())
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) { f.setAccessible(true); l.add(f); }
            return l;
        });
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + c.getSimpleName() + "'.");
    }

    static Object get(Field f, Object o) {
        try { return f.get(o); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    private static void set(Field f, Object o, Object v) {
        try { f.set(o, v); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    private static Object newInstance(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) { throw new IllegalStateException("Class " + c.getName() + " needs a no-argument constructor", e); }
    }
}
