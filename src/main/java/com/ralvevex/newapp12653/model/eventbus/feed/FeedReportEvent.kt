package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.feed.FeedModel

/**
 * Holds one FeedModel; the generated copy() can swap the feed and keep the type.
 */
data class FeedReportEvent(val feed: FeedModel)
