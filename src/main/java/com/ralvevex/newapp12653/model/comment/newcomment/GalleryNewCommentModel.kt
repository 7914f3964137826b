/*
 * Text of a new comment on the gallery file with albumFileId.
 */
package com.ralvevex.newapp12653.model.comment.newcomment

data class GalleryNewCommentModel(val albumFileId: Int,
                                  val text: String)
