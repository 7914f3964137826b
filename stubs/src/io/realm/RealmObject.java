// Stand-in for Realm's io.realm.RealmObject (Realm's native libraries are Android-only): in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes this object from the store of its class. */
    public final void deleteFromRealm() {
        Realm.removeObject(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.removeObject(object);
    }
}
