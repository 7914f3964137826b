// Stand-in for Realm's io.realm.RealmModel (Realm's native libraries are Android-only): in-memory store.
package io.realm;

public interface RealmModel {
}
