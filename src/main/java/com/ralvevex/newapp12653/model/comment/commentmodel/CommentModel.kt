package com.ralvevex.newapp12653.model.comment.commentmodel

import com.ralvevex.newapp12653.model.account.OwnerModel
import com.ralvevex.newapp12653.model.account.OwnerType

/**
 * A comment of a post or gallery file; createdOn is the date text shown.
 */
data class CommentModel(val id: Int,
                        var text: String,
                        val createdOn: String?,
                        val ownerType: OwnerType?,
                        val owner: OwnerModel?)
