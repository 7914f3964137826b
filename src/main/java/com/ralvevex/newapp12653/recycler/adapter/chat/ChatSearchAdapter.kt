/*
 * Shows chat search results in one list that can mix existing conversations, users to start a
 * conversation with, and one delimiter row. Each non-null model supplies its own view type, and a
 * null entry is the delimiter. The add*List methods replace the results, and the pagination
 * methods append to them. The click listener is passed to the conversation and user holders.
 */
package com.ralvevex.newapp12653.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.search.BaseChatSearchModel
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(
    val menuController: MenuController,
    private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Models return these values as their viewType. Any other value makes onCreateViewHolder
         * throw.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    /**
     * Nullable so that a null entry can stand for the delimiter row.
     */
    private val chatSearchModels = mutableListOf<BaseChatSearchModel?>()

    /**
     * Clearing first also drops any delimiter added earlier.
     */
    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.clear()
        chatSearchModels += chatConversations
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels += userConversations
        notifyDataSetChanged()
    }

    /**
     * Appends after whatever is already there. E.g. two conversations, then addDelimeter, then one
     * user page gives conversation, conversation, null, user.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels += userConversationModels
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels += chatConversations
        notifyDataSetChanged()
    }

    /**
     * Adds at most one null, always at the end. It sends no notification itself, so the row
     * appears when a later call here notifies.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchConversationItemLayoutId, parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchUserItemLayoutId, parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchDelimiterLayoutId, parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            else -> throw IllegalArgumentException("View type not found")
        }
    }

    /**
     * The casts depend on getItemViewType reading the same entry. A model whose viewType does not
     * match its class fails the cast here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            CONVERSATION_VIEW_TYPE -> {
                holder as ChatSearchConversationViewHolder
                holder.bind(chatSearchModels[position] as ChatConversationModel)
            }
            USER_VIEW_TYPE -> {
                holder as ChatSearchUserViewHolder
                holder.bind(chatSearchModels[position] as NewUserConversationModel)
            }
            DELIMETER_VIEW_TYPE -> {
                // the delimiter has nothing to bind
            }
        }
    }

    // a null entry stands for the delimiter
    override fun getItemViewType(position: Int): Int {
        return chatSearchModels[position]?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int = chatSearchModels.size

    /**
     * The conversation holder and the user holder both receive this. The delimiter holder gets no
     * listener.
     */
    interface OnSendMessageClickListener {
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
    }
}
