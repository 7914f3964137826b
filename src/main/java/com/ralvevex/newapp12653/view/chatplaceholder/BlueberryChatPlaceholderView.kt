/*
 * Placeholder variant styled from a single color. The button gets a filled rounded background and
 * the icon drawable is tinted with the same color, while gradients leave the button unchanged.
 */
package com.ralvevex.newapp12653.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {
    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }

    override fun getLayoutRes(): Int = R.layout.layout_blueberry_chat_placeholder

    /**
     * The base setColor(gradient) still tints the progress bar before this call.
     */
    override fun setButtonColor(gradient: BrandGradient) {
        // do nothing
    }
}
