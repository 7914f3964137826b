/*
 * Keeps a saved product cart in the default Realm. add first deletes the first stored cart, then
 * inserts the new one in its own write transaction, so each add replaces the previous entry. first
 * converts the stored RProductCartStorageModel back into a ProductCartStorageModel.
 */
package com.ralvevex.newapp12653.db.repository.mycart;

import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.newapp12653.db.repository.Repository;
import com.ralvevex.newapp12653.model.shop.productdetails.ProductCartStorageModel;

import org.jetbrains.annotations.NotNull;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    public ProductCartRealmRepository() {
        // empty
    }

    @Override
    public void add(@NotNull ProductCartStorageModel cartStorageModel) {
        removeOldCartStorage();
        insertNewCartStorage(cartStorageModel);
    }

    private void insertNewCartStorage(ProductCartStorageModel cartStorageModel) {
        mRealm.beginTransaction();
        // The mapping is built while the write transaction is open and is given the same Realm; it
        // is then inserted and committed in that one transaction.
        RProductCartStorageModel newEntry = new RProductCartStorageModel().toRealmObject(mRealm, cartStorageModel);
        mRealm.insert(newEntry);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        // Fetches the current stored cart, which may be absent when nothing has been saved yet;
        // RealmUtils.remove gets whatever is found.
        RProductCartStorageModel oldEntry = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, oldEntry);
    }

    @Override
    public void remove(@NotNull ProductCartStorageModel cartStorageModel) {

    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
