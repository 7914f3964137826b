/*
 * Styles the profile tab by toggling the card's selected state and the text color. The background
 * is built from the brand gradient, and no icon is shown.
 */
package com.ralvevex.newapp12653.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorRes
import android.util.AttributeSet
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.util.extension.android.setTextColorRes
import com.ralvevex.newapp12653.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override val layoutId: Int
        get() = R.layout.profile_tab_substance

    // This variant shows no icon, so the resource id is ignored.
    override fun setIcon(iconId: Int) {
    }

    override fun setDefault() = initViews(false, android.R.color.white)

    override fun setSelected() = initViews(true, R.color.substance_profile_black_text)

    private fun initViews(isSelected: Boolean, @ColorRes textColorRes: Int) {
        // This only flips the flag and the text color, and the card's look for each state is left
        // to its background.
        root.isSelected = isSelected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // The drawable from substanceTabViewBg replaces any background the layout gave the card,
        // with the gradient running from top-left to bottom-right.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }
}
