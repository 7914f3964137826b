/*
 * Own message row that carries one file. bind first runs bindOwn for the time, status, retry and
 * upload state, then bindFile for the file name label and opening the file on tap. The Blueberry
 * subclass adds nothing, so its look comes only from the layout it is inflated with.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseMyChatMessageViewHolder

/** Own message with one file; a tap opens it. */
abstract class BaseMySingleFileMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyChatMessageViewHolder(view, menuController, callback) {

    private val fileName: TextView = view.findViewById(R.id.message_file_name)

    /**
     * isUploading is passed through so the row shows progress and a dimmed bubble while the file
     * is sent.
     */
    fun bind(message: ChatMessage, backgroundType: Int, isUploading: Boolean) {
        bindOwn(message, backgroundType, isUploading)
        bindFile(message, fileName)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberryMySingleFileMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleFileMessageViewHolder(view, menuController, callback)
