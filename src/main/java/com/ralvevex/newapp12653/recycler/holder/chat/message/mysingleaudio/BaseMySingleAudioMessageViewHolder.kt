/*
 * Binds a row showing the user's own voice message. bind first passes the message, background type
 * and upload flag to bindOwn, then passes the same message, the player view and the play/pause
 * listener to bindAudio. The Blueberry class adds nothing and is the concrete type for that look.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message.mysingleaudio

import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.BaseMyChatMessageViewHolder
import com.ralvevex.newapp12653.view.audioplayer.AudioView

/** Own voice message. */
abstract class BaseMySingleAudioMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMyChatMessageViewHolder(view, menuController, callback) {

    /**
     * Found once when the holder is built. The row layout must contain an AudioView with this id,
     * or construction throws.
     */
    private val audioView: AudioView = view.findViewById(R.id.message_audio)

    fun bind(message: ChatMessage, backgroundType: Int, isUploading: Boolean, listener: AudioView.OnPlayPauseClickListener) {
        bindOwn(message, backgroundType, isUploading)
        // The listener comes from the caller on every bind, so each rebind hands the player the
        // current listener.
        bindAudio(message, audioView, listener)
    }
}

/** The Essential (Blueberry) look of the row. */
class BlueberryMySingleAudioMessageViewHolder(view: View, menuController: MenuController, callback: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleAudioMessageViewHolder(view, menuController, callback)
