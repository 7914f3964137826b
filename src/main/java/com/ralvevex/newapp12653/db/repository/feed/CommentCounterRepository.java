/*
 * Stores and reads comment-counter records in the default Realm, passing the Realm model
 * RCommentCounterModel straight through with no conversion to a plain model.
 */
package com.ralvevex.newapp12653.db.repository.feed;

import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.db.model.feed.RCommentCounterModel;
import com.ralvevex.newapp12653.db.repository.Repository;

import io.realm.Realm;

import java.io.IOException;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    /**
     * Opened when the repository is constructed and held until close; Realm instances belong to
     * the thread that opened them, so the calls on this object must stay on that thread.
     */
    private final Realm mRealm = Realm.getDefaultInstance();


    public CommentCounterRepository() {
        // empty
    }

    @Override
    public void add(RCommentCounterModel counterModel) {
        RealmUtils.add(mRealm, counterModel);
    }

    @Override
    public void remove(RCommentCounterModel counterModel) {
        RealmUtils.remove(mRealm, counterModel);
    }

    @Override
    public RCommentCounterModel first() {
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() throws IOException {
        mRealm.close();
    }
}
