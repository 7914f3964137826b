/*
 * Binds a row showing another person's location message. bind passes the message and background
 * type to bindCommon, then lets bindLocation fill the address text. The Blueberry class is the
 * concrete type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseChatMessageViewHolder

/** Somebody's location message. */
abstract class BaseSomebodyLocationMessageViewHolder(view: View, menuController: MenuController) : BaseChatMessageViewHolder(view, menuController) {

    /**
     * Must exist in the layout as a TextView, or building the holder throws.
     */
    private val address: TextView = view.findViewById(R.id.message_location)

    fun bind(message: ChatMessage, backgroundType: Int) {
        bindCommon(message, backgroundType)
        bindLocation(message, address)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberrySomebodyLocationMessageViewHolder(view: View, menuController: MenuController) : BaseSomebodyLocationMessageViewHolder(view, menuController)
