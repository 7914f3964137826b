/*
 * Stores one AccountSettings as Gson JSON inside a Realm object, using the default Realm instance
 * that is opened when the repository is created. add() deletes the current entry before inserting
 * the new one, so first() returns the latest settings or null.
 */
package com.ralvevex.newapp12653.db.repository.acccountsettings;

import com.google.gson.Gson;
import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.db.repository.Repository;
import com.ralvevex.newapp12653.model.account.AccountSettings;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The device's account settings kept while no user is logged in; one entry at most.
 */
public class AccountSettingsRepository extends Repository<AccountSettings> {

    /**
     * AccountSettings kept as its JSON.
     */
    public static class RAccountSettingsModel extends RealmObject {
        String json;
    }

    private final Realm mRealm = Realm.getDefaultInstance();
    private final Gson mGson = new Gson();

    @Override
    public void add(AccountSettings accountSettings) {
        // Clearing first keeps a single entry. The delete and the insert run in two separate
        // transactions.
        remove(accountSettings);
        RAccountSettingsModel entry = new RAccountSettingsModel();
        entry.json = mGson.toJson(accountSettings);
        RealmUtils.add(mRealm, entry);
    }

    /**
     * Removes the stored settings, whatever the argument.
     */
    @Override
    public void remove(AccountSettings accountSettings) {
        // On an empty store, first() gives null, and RealmUtils.remove then returns without
        // opening a transaction.
        RealmUtils.remove(mRealm, RealmUtils.first(mRealm, RAccountSettingsModel.class));
    }

    @Override
    public AccountSettings first() {
        RAccountSettingsModel entry = RealmUtils.first(mRealm, RAccountSettingsModel.class);
        return entry == null ? null : mGson.fromJson(entry.json, AccountSettings.class);
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
