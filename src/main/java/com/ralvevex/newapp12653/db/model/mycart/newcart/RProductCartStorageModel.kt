package com.ralvevex.newapp12653.db.model.mycart.newcart

import com.ralvevex.newapp12653.db.RealmUtils
import com.ralvevex.newapp12653.model.shop.productdetails.ProductCartStorageModel
import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmObject

/**
 * The saved cart, kept as the JSON of its ProductCartStorageModel. A new instance also serves as
 * the converter.
 */
open class RProductCartStorageModel(var json: String? = null) : RealmObject(),
        RealmUtils.Converter<ProductCartStorageModel, RProductCartStorageModel> {

    override fun toRealmObject(realm: Realm, model: ProductCartStorageModel) =
            RProductCartStorageModel(Gson().toJson(model))

    override fun fromRealmObject(realmObject: RProductCartStorageModel): ProductCartStorageModel =
            Gson().fromJson(realmObject.json, ProductCartStorageModel::class.java)
}
