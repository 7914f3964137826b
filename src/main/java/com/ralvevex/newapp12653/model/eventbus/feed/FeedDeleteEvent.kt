/*
 * Wraps one FeedModel; two instances are equal when their feed models are equal.
 */
package com.ralvevex.newapp12653.model.eventbus.feed

import com.ralvevex.newapp12653.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)
