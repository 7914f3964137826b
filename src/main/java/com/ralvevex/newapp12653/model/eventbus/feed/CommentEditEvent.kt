/*
 * Wraps one CommentModel, so two instances are equal when their comments are equal.
 */
package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
