package com.ralvevex.newapp12653.model.feed

import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment

/**
 * Body of POST v2/Feed/App: a new post by the client.
 */
data class NewFeedModel(val title: String?,
                        val description: String?,
                        val openGraph: OpenGraph?,
                        val attachments: List<ServerAttachment>)
