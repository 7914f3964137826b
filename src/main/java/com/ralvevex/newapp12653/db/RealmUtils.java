/*
 * Wraps the Realm calls the repositories need: reading the first stored object of a class,
 * inserting one object, deleting one object, and deleting every object whose field matches a
 * value. Reads return either the Realm object itself or, when a Converter is given, the app model
 * built from it. Writes take either a Realm object or a model that the Converter turns into one.
 * Each method works only on the Realm instance passed in, so the caller owns that instance's
 * thread and lifetime.
 */
package com.ralvevex.newapp12653.db;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Realm helpers shared by the repositories. Every write runs in its own transaction.
 */
public final class RealmUtils {

    /**
     * Turns an app model into its Realm object and back.
     */
    public interface Converter<M, R extends RealmModel> {

        /**
         * Receives the target Realm along with the model; the object returned here is the one that
         * add() inserts.
         */
        R toRealmObject(Realm realm, M model);

        M fromRealmObject(R realmObject);
    }

    private RealmUtils() {
    }

    /**
     * Returns null when the class has no stored objects. No sort is applied, so when several
     * objects are stored this is simply the query's first result.
     */
    public static <R extends RealmModel> R first(Realm realm, Class<R> clazz) {
        return realm.where(clazz).findFirst();
    }

    public static <M, R extends RealmModel> M first(Realm realm, Class<R> clazz, Converter<M, R> converter) {
        R realmObject = first(realm, clazz);
        // The converter is called only for a stored object, so a converter does not need to handle
        // null.
        return realmObject == null ? null : converter.fromRealmObject(realmObject);
    }

    public static void add(Realm realm, RealmModel realmObject) {
        realm.beginTransaction();
        // insert() writes the object without returning a managed copy, so the object passed in
        // stays unmanaged.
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
        // deleteFromRealm works on managed objects, such as the ones first() returns.
        RealmObject.deleteFromRealm(realmObject);
        realm.commitTransaction();
    }

    /**
     * Removes every stored object of the class whose field equals the value.
     */
    public static void remove(Realm realm, Class<? extends RealmModel> clazz, String fieldName, Object value) {
        RealmQuery<? extends RealmModel> query = equalTo(realm.where(clazz), fieldName, value);
        realm.beginTransaction();
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Realm's equalTo has a separate overload for each field type, so the value's runtime type
     * picks the overload. For example, 5 goes to the Integer overload and 5L to the Long one. A
     * null value, or any other type such as a Character, matches none of the checks and ends in
     * the IllegalArgumentException.
     */
    private static <E extends RealmModel> RealmQuery<E> equalTo(RealmQuery<E> query, String fieldName, Object value) {
        if (value instanceof String) return query.equalTo(fieldName, (String) value);
        if (value instanceof Integer) return query.equalTo(fieldName, (Integer) value);
        if (value instanceof Long) return query.equalTo(fieldName, (Long) value);
        if (value instanceof Short) return query.equalTo(fieldName, (Short) value);
        if (value instanceof Byte) return query.equalTo(fieldName, (Byte) value);
        if (value instanceof Double) return query.equalTo(fieldName, (Double) value);
        if (value instanceof Float) return query.equalTo(fieldName, (Float) value);
        if (value instanceof Boolean) return query.equalTo(fieldName, (Boolean) value);
        if (value instanceof Date) return query.equalTo(fieldName, (Date) value);
        throw new IllegalArgumentException("Unsupported value type for field " + fieldName);
    }
}
