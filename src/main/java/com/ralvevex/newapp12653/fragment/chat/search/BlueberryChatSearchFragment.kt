/*
 * Gives the shared chat search screen its Blueberry layout and its toolbar, then hands the rest of
 * the view setup to the base class.
 */
package com.ralvevex.newapp12653.fragment.chat.search

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/** Chat search of the Essential (Blueberry) look. */
class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance() = BlueberryChatSearchFragment()
    }

    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutRes() = R.layout.fragment_chat_search_blueberry

    /**
     * The toolbar gets its style and the SEARCH title before the base class's onViewCreated is
     * called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, null)
        toolbar.setTitle(R.string.SEARCH)
        super.onViewCreated(view, savedInstanceState)
    }
}
