package com.ralvevex.newapp12653.db.model.feed

import io.realm.RealmObject

/**
 * The number of comments last seen for a feed post.
 */
open class RCommentCounterModel(var feedId: Int = 0,
                                var commentCount: Int = 0) : RealmObject()
