package com.ralvevex.newapp12653.db.model.feed

import io.realm.RealmObject

/**
 * The owner of a post being edited.
 */
open class REditOwnerModel(var id: Int = 0) : RealmObject()
