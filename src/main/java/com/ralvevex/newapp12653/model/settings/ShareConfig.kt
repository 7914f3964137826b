package com.ralvevex.newapp12653.model.settings

/**
 * Share texts/links of the app: app is the text shared for the app, feed the base link of a
 * shared post (the post id is appended).
 */
data class ShareConfig(val app: String,
                       val feed: String?)
