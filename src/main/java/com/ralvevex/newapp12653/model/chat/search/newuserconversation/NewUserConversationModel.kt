package com.ralvevex.newapp12653.model.chat.search.newuserconversation

import com.ralvevex.newapp12653.model.chat.search.BaseChatSearchModel

/**
 * A client found by the chat search, with whom no conversation exists yet.
 */
data class NewUserConversationModel(val id: Int,
                                    val firstName: String?,
                                    val lastName: String?,
                                    val imageName: String?) : BaseChatSearchModel {
    override val viewType: Int
        get() = 1
}
