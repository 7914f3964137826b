/*
 * Immutable holder for one CommentModel; data-class equality compares that comment.
 */
package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)
