/*
 * Placeholder variant that styles its button only from a brand gradient, using substanceButtonBg.
 * A single color reaches only the base progress spinner.
 */
package com.ralvevex.newapp12653.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {
    /**
     * setColor(Int) still recolors the progress bar in the base class, and the button keeps its
     * current background.
     */
    override fun setButtonColor(color: Int) {
        // do nothing
    }

    override fun getLayoutRes(): Int = R.layout.layout_substance_chat_placeholder

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }
}
