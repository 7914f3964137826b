// Stand-in for Realm's io.realm.Realm (Realm's native libraries are Android-only): objects are kept
// in memory, one list per class, shared by every instance; transactions run at once.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements java.io.Closeable {

    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static List<RealmModel> objects(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(clazz, list);
            }
            return list;
        }
    }

    static List<RealmModel> snapshot(Class<?> clazz) {
        List<RealmModel> list = objects(clazz);
        synchronized (STORE) {
            return new ArrayList<>(list);
        }
    }

    static void removeObject(RealmModel object) {
        if (object == null) {
            return;
        }
        List<RealmModel> list = objects(object.getClass());
        synchronized (STORE) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Nothing is rolled back, unlike Realm: changes made since beginTransaction stay.
     */
    public void cancelTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public void insert(RealmModel object) {
        List<RealmModel> list = objects(object.getClass());
        synchronized (STORE) {
            list.add(object);
        }
    }

    /**
     * Stores and returns the argument itself; Realm returns a managed copy of it.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        insert(object);
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        List<RealmModel> list = objects(clazz);
        synchronized (STORE) {
            list.clear();
        }
    }

    /**
     * Always false, and close does nothing; a real Realm reports closed after close.
     */
    public boolean isClosed() {
        return false;
    }

    @Override
    public void close() {
    }
}
