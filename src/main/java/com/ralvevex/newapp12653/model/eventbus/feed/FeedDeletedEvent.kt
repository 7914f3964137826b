/*
 * Carries no data; as a plain class, each instance equals only itself.
 */
package com.ralvevex.newapp12653.model.eventbus.feed

class FeedDeletedEvent
