// Stand-in for Realm's io.realm.RealmResults (Realm's native libraries are Android-only): a snapshot
// list of in-memory objects; the delete calls remove them from the store.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    RealmResults() {
    }

    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : this) {
            Realm.removeObject(object);
        }
        clear();
        return any;
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) {
            return false;
        }
        Realm.removeObject(remove(0));
        return true;
    }
}
