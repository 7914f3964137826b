/*
 * Chat history in the Essential look. The toolbar is set up without a status bar view, the base
 * placeholder is tinted with the brand colour, and titles go straight into the plain toolbar.
 */
package com.ralvevex.newapp12653.fragment.chat.history

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/** Chat history of the Essential (Blueberry) look. */
class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    companion object {
        fun newInstance() = BlueberryChatHistoryFragment()
    }

    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutRes() = R.layout.fragment_chat_history_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, null)
        placeholder.setColor(menuController.brandColor)
    }

    /**
     * The title is passed to the toolbar as it comes, null included.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }
}
