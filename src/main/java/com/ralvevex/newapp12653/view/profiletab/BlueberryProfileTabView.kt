/*
 * Styles the profile tab as a flat card with a tinted icon and divider. It switches between a
 * default white card and a selected card filled with the brand color, or blueberry blue when no
 * brand color is set.
 */
package com.ralvevex.newapp12653.view.profiletab

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setBackgroundColorRes
import com.ralvevex.newapp12653.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override val layoutId: Int
        get() = R.layout.profile_tab_blueberry

    private var iconView: ImageView
    private var dividerView: View

    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setIcon(iconId: Int) {
        val d = ContextCompat.getDrawable(iconView.context, iconId)
        iconView.setImageDrawable(d)
    }

    override fun setDefault() {
        // The card color is passed as a resolved color int, while the other three arguments are
        // resource ids that initViews resolves.
        initViews(ContextCompat.getColor(context, android.R.color.white), R.color.text_blue_grey_2, R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    override fun setSelected() {
        // A brandColor of 0 counts as unset and selects the default blueberry blue instead.
        val cardBgColor = if (brandColor != 0)
            brandColor
        else
            ContextCompat.getColor(context, R.color.blueberry_blue_color)

        initViews(cardBgColor, android.R.color.white, android.R.color.white, android.R.color.white)
    }

    // This variant keeps a solid card color, so brand gradients are ignored.
    override fun setCardGradientBackground(brandGradient: BrandGradient) {}

    // Applies one color set to the card, icon, divider, title and counter, and tints whichever
    // drawable the icon view holds at that moment.
    private fun initViews(cardBackgroundColor: Int,
                          @ColorRes iconColorRes: Int, @ColorRes dividerColorRes: Int, @ColorRes textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))
        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }
}
