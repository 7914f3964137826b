package com.ralvevex.newapp12653.db.model.feed

import com.ralvevex.newapp12653.db.RealmUtils
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmObject

/**
 * A FeedModel kept as its JSON, with its id for look-ups. A new instance also serves as the
 * converter.
 */
open class RFeedModel(var id: Int = 0,
                      var json: String? = null) : RealmObject(), RealmUtils.Converter<FeedModel, RFeedModel> {

    override fun toRealmObject(realm: Realm, model: FeedModel) = RFeedModel(model.id, Gson().toJson(model))

    override fun fromRealmObject(realmObject: RFeedModel): FeedModel =
            Gson().fromJson(realmObject.json, FeedModel::class.java)
}
