/*
 * Wraps one FeedModel, with value equality, copy and toString from the data class.
 */
package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)
