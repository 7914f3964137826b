/*
 * Own text message row whose selection is held by the adapter, not by the holder. bind receives
 * isSelected and shows the edit and delete actions only when it is true. A long press asks the
 * callback to select this position, or to clear the selection with NO_SELECTED_POSITION if the row
 * is already selected, so repeated long presses toggle it.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseMyChatMessageViewHolder
import com.ralvevex.newapp12653.util.extension.android.setVisible

/** Own text message: a long press selects it and shows edit and delete. */
abstract class BaseMyMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyChatMessageViewHolder(view, menuController, callback) {

    private val text: TextView = view.findViewById(R.id.message_text)
    private val actions: View = view.findViewById(R.id.message_actions)
    private val editButton: View = view.findViewById(R.id.message_edit)
    private val deleteButton: View = view.findViewById(R.id.message_delete)

    fun bind(message: ChatMessage, backgroundType: Int, isSelected: Boolean) {
        bindOwn(message, backgroundType)
        text.text = message.body
        actions.setVisible(isSelected)
        itemView.setOnLongClickListener {
            // adapterPosition is read when the press happens, not at bind time, so the position
            // stays correct after items above this one are inserted or removed.
            callback.selectMessage(if (isSelected) ChatRoomAdapter.NO_SELECTED_POSITION else adapterPosition)
            true
        }
        // Edit and delete hand the callback this message together with its current adapter
        // position.
        editButton.setOnClickListener { callback.editMessage(message, adapterPosition) }
        deleteButton.setOnClickListener { callback.removeMessage(message, adapterPosition) }
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberryMyMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyMessageViewHolder(view, menuController, callback)
