/*
 * Binds a row showing another person's voice message. bind fills the shared part through
 * bindCommon, then hands the message, the player view and the caller's play/pause listener to
 * bindAudio. Unlike the own-message row, it takes no upload flag. The Blueberry class is the
 * concrete type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseChatMessageViewHolder
import com.ralvevex.newapp12653.view.audioplayer.AudioView

/** Somebody's voice message. */
abstract class BaseSomebodySingleAudioMessageViewHolder(view: View, menuController: MenuController) : BaseChatMessageViewHolder(view, menuController) {

    /**
     * Found once per holder; the layout must contain an AudioView with this id, or construction
     * throws.
     */
    private val audioView: AudioView = view.findViewById(R.id.message_audio)

    fun bind(message: ChatMessage, backgroundType: Int, listener: AudioView.OnPlayPauseClickListener) {
        bindCommon(message, backgroundType)
        bindAudio(message, audioView, listener)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberrySomebodySingleAudioMessageViewHolder(view: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(view, menuController)
