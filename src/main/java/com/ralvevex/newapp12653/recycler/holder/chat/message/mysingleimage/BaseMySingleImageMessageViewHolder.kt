/*
 * Binds a row showing the user's own message with one picture. bind passes the message, background
 * type and upload flag to bindOwn, then gives the message and the image view to bindImage. The
 * Blueberry class is the concrete, unchanged type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseMyChatMessageViewHolder

/** Own message with one picture (its local file while uploading). */
abstract class BaseMySingleImageMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyChatMessageViewHolder(view, menuController, callback) {

    /**
     * Found once per holder. The layout must contain an ImageView with this id, or construction
     * throws.
     */
    private val image: ImageView = view.findViewById(R.id.message_image)

    fun bind(message: ChatMessage, backgroundType: Int, isUploading: Boolean) {
        bindOwn(message, backgroundType, isUploading)
        // Only the message reaches bindImage; the upload flag is used by bindOwn alone.
        bindImage(message, image)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberryMySingleImageMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleImageMessageViewHolder(view, menuController, callback)
