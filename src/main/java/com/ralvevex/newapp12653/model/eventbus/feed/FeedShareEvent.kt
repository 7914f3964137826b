package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.feed.FeedModel

/**
 * Wraps one FeedModel; destructuring yields the feed as component1.
 */
data class FeedShareEvent(val feed: FeedModel)
