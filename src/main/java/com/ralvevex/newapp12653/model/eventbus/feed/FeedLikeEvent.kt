package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.feed.FeedModel

/**
 * Wraps one FeedModel; equals and hashCode follow that model's own.
 */
data class FeedLikeEvent(val feed: FeedModel)
