/*
 * Text of a new comment on the post with feedId.
 */
package com.ralvevex.newapp12653.model.comment.newcomment

data class FeedNewCommentModel(val feedId: Int,
                               val text: String)
