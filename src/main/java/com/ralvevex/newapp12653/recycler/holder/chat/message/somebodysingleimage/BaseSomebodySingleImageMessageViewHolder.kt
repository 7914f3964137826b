/*
 * Binds a row showing another person's message with one picture. bind passes the message and
 * background type to bindCommon, then the message and image view to bindImage. The Blueberry class
 * is the concrete type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseChatMessageViewHolder

/** Somebody's message with one picture. */
abstract class BaseSomebodySingleImageMessageViewHolder(view: View, menuController: MenuController) : BaseChatMessageViewHolder(view, menuController) {

    /**
     * Must be an ImageView in the layout, or building the holder throws.
     */
    private val image: ImageView = view.findViewById(R.id.message_image)

    fun bind(message: ChatMessage, backgroundType: Int) {
        bindCommon(message, backgroundType)
        bindImage(message, image)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberrySomebodySingleImageMessageViewHolder(view: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(view, menuController)
