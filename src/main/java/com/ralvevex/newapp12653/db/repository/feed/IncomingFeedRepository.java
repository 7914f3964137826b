/*
 * Persists and reads incoming feed data in the default Realm, mapping plain FeedModel objects to
 * and from RFeedModel through RealmUtils. The open Realm instance belongs to this object and must
 * be released with close.
 */
package com.ralvevex.newapp12653.db.repository.feed;

import android.support.annotation.NonNull;

import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.db.model.feed.RFeedModel;
import com.ralvevex.newapp12653.db.repository.Repository;
import com.ralvevex.newapp12653.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm = Realm.getDefaultInstance();


    public IncomingFeedRepository() {
        //empty
    }

    @Override
    public void add(@NonNull FeedModel newsFeedModel) {
        RealmUtils.add(mRealm, newsFeedModel, new RFeedModel());
    }

    @Override
    public void remove(@NonNull FeedModel newsFeedModel) {
        // Deletes the stored RFeedModel whose "id" matches, so only the passed model's id matters.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", newsFeedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
