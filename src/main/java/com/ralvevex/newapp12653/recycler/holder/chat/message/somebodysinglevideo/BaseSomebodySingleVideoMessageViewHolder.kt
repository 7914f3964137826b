/*
 * Binds a row showing another person's message with one video. bind fills the shared part through
 * bindCommon, then gives the message and the preview image to bindVideo. The Blueberry class is
 * the concrete type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseChatMessageViewHolder

/** Somebody's message with one video or video link. */
abstract class BaseSomebodySingleVideoMessageViewHolder(view: View, menuController: MenuController) : BaseChatMessageViewHolder(view, menuController) {

    /**
     * Uses the same image id as the picture rows; the layout must provide it as an ImageView.
     */
    private val thumbnail: ImageView = view.findViewById(R.id.message_image)

    fun bind(message: ChatMessage, backgroundType: Int) {
        bindCommon(message, backgroundType)
        bindVideo(message, thumbnail)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberrySomebodySingleVideoMessageViewHolder(view: View, menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(view, menuController)
