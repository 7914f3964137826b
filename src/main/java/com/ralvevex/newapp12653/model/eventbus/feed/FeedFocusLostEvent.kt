/*
 * Marker class with no fields; only its type carries meaning, and instances compare by identity.
 */
package com.ralvevex.newapp12653.model.eventbus.feed

class FeedFocusLostEvent
