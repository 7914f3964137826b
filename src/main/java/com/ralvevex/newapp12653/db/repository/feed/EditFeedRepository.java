/*
 * Persists and reads edit-feed data in the default Realm, mapping the plain EditFeedModel to and
 * from REditFeedModel through RealmUtils. add hands RealmUtils a fresh REditFeedModel to map into,
 * and first maps the first stored row back out the same way.
 */
package com.ralvevex.newapp12653.db.repository.feed;

import android.support.annotation.NonNull;

import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.db.model.feed.REditFeedModel;
import com.ralvevex.newapp12653.db.repository.Repository;
import com.ralvevex.newapp12653.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm = Realm.getDefaultInstance();


    public EditFeedRepository() {
        //empty
    }

    @Override
    public void add(@NonNull EditFeedModel newsFeedModel) {
        RealmUtils.add(mRealm, newsFeedModel, new REditFeedModel());
    }

    @Override
    public void remove(@NonNull EditFeedModel newsFeedModel) {
        // Rows are matched on the "id" field, so only the id of the passed model is used.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", newsFeedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
