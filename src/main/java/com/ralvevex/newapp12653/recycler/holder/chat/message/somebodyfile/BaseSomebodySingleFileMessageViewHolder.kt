/*
 * Binds a row showing another person's message with one file. bind fills the shared part through
 * bindCommon, which gets no upload flag or action callback, then writes the file through bindFile
 * into the name text. The Blueberry class is the concrete type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.somebodyfile

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseChatMessageViewHolder

/** Somebody's message with one file. */
abstract class BaseSomebodySingleFileMessageViewHolder(view: View, menuController: MenuController) : BaseChatMessageViewHolder(view, menuController) {

    /**
     * Found once per holder; a missing or non-TextView view with this id makes construction throw.
     */
    private val fileName: TextView = view.findViewById(R.id.message_file_name)

    fun bind(message: ChatMessage, backgroundType: Int) {
        bindCommon(message, backgroundType)
        bindFile(message, fileName)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberrySomebodySingleFileMessageViewHolder(view: View, menuController: MenuController) : BaseSomebodySingleFileMessageViewHolder(view, menuController)
