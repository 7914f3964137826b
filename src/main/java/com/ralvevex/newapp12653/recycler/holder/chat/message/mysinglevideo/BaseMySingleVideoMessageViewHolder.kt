/*
 * Binds a row showing the user's own message with one video. bind passes the message, background
 * type and upload flag to bindOwn, then gives the message and the preview image to bindVideo. The
 * Blueberry class only makes that look a concrete type.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseMyChatMessageViewHolder

/** Own message with one video or video link. */
abstract class BaseMySingleVideoMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyChatMessageViewHolder(view, menuController, callback) {

    /**
     * The preview reuses the image id of the picture rows. The layout must hold an ImageView with
     * that id, or construction throws.
     */
    private val thumbnail: ImageView = view.findViewById(R.id.message_image)

    fun bind(message: ChatMessage, backgroundType: Int, isUploading: Boolean) {
        bindOwn(message, backgroundType, isUploading)
        bindVideo(message, thumbnail)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberryMySingleVideoMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleVideoMessageViewHolder(view, menuController, callback)
