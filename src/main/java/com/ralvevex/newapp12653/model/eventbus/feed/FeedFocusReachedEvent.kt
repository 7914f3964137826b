package com.ralvevex.newapp12653.model.eventbus.feed

/**
 * Marker class with no fields, like FeedFocusLostEvent; each instance equals only itself.
 */
class FeedFocusReachedEvent
