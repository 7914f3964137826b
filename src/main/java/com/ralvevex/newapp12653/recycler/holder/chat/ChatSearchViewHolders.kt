/*
 * Row holders for chat search results: found conversations, found users who have no conversation
 * yet, and the delimiter row between the two groups. These rows don't navigate themselves; they
 * report taps to the ChatSearchAdapter's OnSendMessageClickListener, so the screen hosting the
 * search decides what opening or creating a conversation does.
 */
package com.ralvevex.newapp12653.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.fullName
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.previewText

/** A found conversation; a tap opens it. */
class ChatSearchConversationViewHolder(view: View, private val menuController: MenuController,
                                       private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(view) {

    private val avatar: ImageView = view.findViewById(R.id.conversation_avatar)
    private val title: TextView = view.findViewById(R.id.conversation_title)
    private val lastMessage: TextView = view.findViewById(R.id.conversation_last_message)

    fun bind(conversation: ChatConversationModel) {
        // Uses the same header rules as the history list, so a first member who is not a client
        // shows as support here too.
        bindConversationHeader(conversation, menuController, avatar, title)
        // Set to an empty string when there is no last message, because holders are recycled and
        // old text would otherwise remain.
        lastMessage.text = conversation.lastMessage?.previewText(itemView.context) ?: ""
        itemView.setOnClickListener { listener.onOpenConversationClicked(conversation) }
    }
}

/** A found user without a conversation; the write button starts one. */
class ChatSearchUserViewHolder(view: View, private val menuController: MenuController,
                               private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(view) {

    private val avatar: ImageView = view.findViewById(R.id.user_avatar)
    private val name: TextView = view.findViewById(R.id.user_name)
    private val writeButton: TextView = view.findViewById(R.id.user_write)

    fun bind(user: NewUserConversationModel) {
        name.text = user.fullName
        menuController.imageDownloader.downloadArtyGeekImage(avatar, user.imageName, R.drawable.ic_chat_avatar_placeholder)
        writeButton.setTextColor(menuController.brandColor)
        // Both the button and the whole row start a conversation with the user, so a tap anywhere
        // on the row works.
        writeButton.setOnClickListener { listener.onCreateConversationClicked(user) }
        itemView.setOnClickListener { listener.onCreateConversationClicked(user) }
    }
}

/** The row between the conversations and the users found. */
class ChatSearchDelimeterViewHolder(view: View) : RecyclerView.ViewHolder(view)
