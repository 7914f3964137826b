/*
 * Stores and reads edit-owner records in the default Realm, taking REditOwnerModel directly. add
 * passes the object as given, while remove looks the row up by its "id" value rather than by the
 * object itself.
 */
package com.ralvevex.newapp12653.db.repository.feed;

import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.db.model.feed.REditOwnerModel;
import com.ralvevex.newapp12653.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm = Realm.getDefaultInstance();


    public EditOwnerRepository() {
        // empty
    }

    @Override
    public void add(REditOwnerModel ownerModel) {
        RealmUtils.add(mRealm, ownerModel);
    }

    @Override
    public void remove(REditOwnerModel ownerModel) {
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", ownerModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // Realm's findFirst returns null when no row exists.
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}
