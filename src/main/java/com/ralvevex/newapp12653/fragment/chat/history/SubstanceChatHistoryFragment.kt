/*
 * Chat history in the Substance look. The gradient toolbar wraps the plain one, the brand gradient
 * tints the base placeholder, and titles go to the Substance toolbar.
 */
package com.ralvevex.newapp12653.fragment.chat.history

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

/** Chat history of the Substance look: the gradient toolbar and the gradient placeholder. */
class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    companion object {
        fun newInstance() = SubstanceChatHistoryFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutRes() = R.layout.fragment_chat_history_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        placeholder.setColor(menuController.brandGradient)
    }

    override fun setTitle(title: String?) {
        // The Substance toolbar takes a non-null String, so a null title shows as empty text.
        substanceToolbar.setTitle(title ?: "")
    }
}
