/*
 * Binds one conversation row of the chat history. bindConversationHeader picks the title and
 * avatar, showLastMessage fills the preview and the time, and a tap navigates to the existing chat
 * room. When a message arrives, receiveNewMessage refreshes only the preview and time and leaves
 * the header as it is. bindConversationHeader is internal, which lets the search rows reuse the
 * same header rules.
 */
package com.ralvevex.newapp12653.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.chatmember.fullName
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.recycler.holder.chat.message.formatMessageTime
import com.ralvevex.newapp12653.recycler.holder.chat.message.previewText

/** The picture and title of a conversation (the support chat for an admin member). */
internal fun bindConversationHeader(conversation: ChatConversationModel, menuController: MenuController,
                                    avatar: ImageView, title: TextView) {
    // Only the first member decides the header. With no members, or a first member who is not a
    // CLIENT, the row shows the SUPPORT title and the app brand image.
    val member = conversation.members.firstOrNull()
    if (member == null || member.memberType != MemberType.CLIENT) {
        title.setText(R.string.SUPPORT)
        menuController.imageDownloader.downloadArtyGeekImage(avatar, menuController.appConfigStorage.appBrand.imageName,
                R.drawable.ic_chat_avatar_placeholder)
    } else {
        title.text = member.fullName
        menuController.imageDownloader.downloadArtyGeekImage(avatar, member.imageName, R.drawable.ic_chat_avatar_placeholder)
    }
}

/** A conversation row of the chat history: who, the last message and its time; a tap opens it. */
class ChatHistoryViewHolder(view: View, private val menuController: MenuController) : RecyclerView.ViewHolder(view) {

    private val avatar: ImageView = view.findViewById(R.id.conversation_avatar)
    private val title: TextView = view.findViewById(R.id.conversation_title)
    private val lastMessage: TextView = view.findViewById(R.id.conversation_last_message)
    private val time: TextView = view.findViewById(R.id.conversation_time)

    fun bind(conversation: ChatConversationModel) {
        bindConversationHeader(conversation, menuController, avatar, title)
        showLastMessage(conversation.lastMessage)
        itemView.setOnClickListener { menuController.navigationController.goExistedChatRoom(conversation) }
    }

    fun receiveNewMessage(message: ChatMessage) = showLastMessage(message)

    private fun showLastMessage(message: ChatMessage?) {
        // A null message clears both fields, so a recycled row doesn't keep the previous
        // conversation's text or time.
        lastMessage.text = message?.previewText(itemView.context) ?: ""
        time.text = message?.let { formatMessageTime(it.createdDate) } ?: ""
    }
}
