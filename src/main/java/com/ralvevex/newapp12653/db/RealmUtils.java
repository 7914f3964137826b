package com.ralvevex.newapp12653.db;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;

/**
 * Realm helpers shared by the repositories. Every write runs in its own transaction.
 */
public final class RealmUtils {

    /**
     * Turns an app model into its Realm object and back.
     */
    public interface Converter<M, R extends RealmModel> {

        R toRealmObject(Realm realm, M model);

        M fromRealmObject(R realmObject);
    }

    private RealmUtils() {
    }

    public static <R extends RealmModel> R first(Realm realm, Class<R> clazz) {
        return realm.where(clazz).findFirst();
    }

    public static <M, R extends RealmModel> M first(Realm realm, Class<R> clazz, Converter<M, R> converter) {
        R realmObject = first(realm, clazz);
        return realmObject == null ? null : converter.fromRealmObject(realmObject);
    }

    public static void add(Realm realm, RealmModel realmObject) {
        realm.beginTransaction();
        realm.insert(realmObject);
        realm.commitTransaction();
    }

    public static <M, R extends RealmModel> void add(Realm realm, M model, Converter<M, R> converter) {
        realm.beginTransaction();
        realm.insert(converter.toRealmObject(realm, model));
        realm.commitTransaction();
    }

    /**
     * Does nothing for null.
     */
    public static void remove(Realm realm, RealmModel realmObject) {
        if (realmObject == null) {
            return;
        }
        realm.beginTransaction();
        RealmObject.deleteFromRealm(realmObject);
        realm.commitTransaction();
    }

    /**
     * Removes every stored object of the class whose field equals the value.
     */
    public static void remove(Realm realm, Class<? extends RealmModel> clazz, String fieldName, Object value) {
        realm.beginTransaction();
        realm.where(clazz).equalTo(fieldName, value).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
