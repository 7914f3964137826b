/*
 * A query specification that yields typed results when run against an open Realm.
 */
package com.ralvevex.newapp12653.db.specification;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public interface RealmSpecification<T extends RealmObject> extends Specification {

	RealmResults<T> toRealmResults(Realm realm);

}
