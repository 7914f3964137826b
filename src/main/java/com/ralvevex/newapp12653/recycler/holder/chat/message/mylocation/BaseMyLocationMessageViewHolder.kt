/*
 * Own location message row: bind runs bindOwn, then bindLocation, which shows the address and
 * posts an OpenMapEvent on tap. No uploading flag is passed, so this row is never dimmed and never
 * shows progress. The Blueberry subclass only fixes the concrete type; its look comes from the
 * inflated layout.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseMyChatMessageViewHolder

/** Own location message; a tap opens the map. */
abstract class BaseMyLocationMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyChatMessageViewHolder(view, menuController, callback) {

    private val address: TextView = view.findViewById(R.id.message_location)

    fun bind(message: ChatMessage, backgroundType: Int) {
        bindOwn(message, backgroundType)
        bindLocation(message, address)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberryMyLocationMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyLocationMessageViewHolder(view, menuController, callback)
