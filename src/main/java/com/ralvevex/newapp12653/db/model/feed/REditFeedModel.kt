package com.ralvevex.newapp12653.db.model.feed

import com.ralvevex.newapp12653.db.RealmUtils
import com.ralvevex.newapp12653.model.feed.EditFeedModel
import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmObject

/**
 * An EditFeedModel kept as its JSON, with its id for look-ups. A new instance also serves as the
 * converter.
 */
open class REditFeedModel(var id: Int = 0,
                          var json: String? = null) : RealmObject(), RealmUtils.Converter<EditFeedModel, REditFeedModel> {

    override fun toRealmObject(realm: Realm, model: EditFeedModel) = REditFeedModel(model.id, Gson().toJson(model))

    override fun fromRealmObject(realmObject: REditFeedModel): EditFeedModel =
            Gson().fromJson(realmObject.json, EditFeedModel::class.java)
}
