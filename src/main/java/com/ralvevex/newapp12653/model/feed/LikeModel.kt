package com.ralvevex.newapp12653.model.feed

import com.ralvevex.newapp12653.model.account.OwnerModel
import com.ralvevex.newapp12653.model.account.OwnerType

/**
 * One like of a post (GET Feed/{id}/Likes).
 */
data class LikeModel(val id: Int,
                     val ownerType: OwnerType?,
                     val owner: OwnerModel?)
