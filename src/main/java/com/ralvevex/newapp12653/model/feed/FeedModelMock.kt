package com.ralvevex.newapp12653.model.feed

/**
 * The like count of one post, kept across screens by LikesConterSharePrefStorage.
 */
data class FeedModelMock(val id: Int,
                         val likesCount: Int)
