/*
 * Lists chat conversations, one row each, with the row layout taken from the current main
 * template. Rows can be updated two ways. A full bind redraws a row from its model. A payload bind
 * passes each received-message event to the holder and leaves the rest of the row as it is.
 */
package com.ralvevex.newapp12653.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.newapp12653.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = arrayListOf<ChatConversationModel>()

    /**
     * Returns the backing list itself, not a copy, so changes made through it send no
     * notifications.
     */
    fun getConversations() = items

    /**
     * Clears the list before adding, so this replaces the conversations rather than appending to
     * them.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.clear()
        items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        // The layout id comes from the main template at creation time, so the template in effect
        // then decides how the row looks.
        val view = LayoutInflater.from(parent.context).inflate(menuController.mainTemplate.conversationItemLayoutId, parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Payloads come from notifyItemChanged(position, payload). Only ChatMessageReceivedEvent
     * payloads are acted on. A non-empty payload list with no such event leaves the row unchanged,
     * and an empty list falls back to a full bind.
     */
    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: List<Any>) {
        if (events.isNotEmpty()) {
            events.filterIsInstance<ChatMessageReceivedEvent>().forEach {
                holder.receiveNewMessage(it.chatMessage)
            }
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount() = items.size
}
