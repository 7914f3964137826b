/*
 * An edit of a comment: its id and the new text.
 */
package com.ralvevex.newapp12653.model.comment

data class EditCommentModel(val id: Int,
                            val text: String)
