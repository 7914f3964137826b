package com.ralvevex.newapp12653.model.feed

import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment

/**
 * Body and answer of PUT v2/Feed/Client: the edited post.
 */
data class EditFeedModel(val id: Int,
                         val title: String?,
                         val description: String?,
                         val openGraph: OpenGraph?,
                         val attachments: List<ServerAttachment>?)
