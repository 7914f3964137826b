/*
 * Names the post whose like is toggled, by feedId.
 */
package com.ralvevex.newapp12653.model.feed

data class ToggleFeedLikeModel(val feedId: Int)
