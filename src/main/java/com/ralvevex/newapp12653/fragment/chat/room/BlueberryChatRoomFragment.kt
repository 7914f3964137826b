/*
 * Chat room in the Essential look. The base fragment calls these overrides to set up the toolbar
 * without a status bar view and to write titles into the plain toolbar.
 */
package com.ralvevex.newapp12653.fragment.chat.room

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/** Chat room of the Essential (Blueberry) look. */
class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    companion object {
        fun newInstance(conversationData: ChatConversationData) = BlueberryChatRoomFragment().apply {
            // The argument bundle is built by the base class helper, which keeps the keys in one
            // place.
            arguments = getChatConversationArgBundle(conversationData)
        }
    }

    override fun getLayoutResId() = R.layout.fragment_chat_room_blueberry

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, null)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
