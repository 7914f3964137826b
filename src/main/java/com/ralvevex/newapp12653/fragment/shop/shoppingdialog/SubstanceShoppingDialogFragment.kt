/*
 * Shop dialog variant that uses the substance layout and builds the backgrounds of its two buttons
 * from the menu's brand gradient, with a different background builder for each button.
 */
package com.ralvevex.newapp12653.fragment.shop.shoppingdialog

import android.support.v4.content.ContextCompat

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceShoppingDialogFragment {
            val fragment = SubstanceShoppingDialogFragment()
            return fragment
        }
    }

    override val layoutId: Int = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        continueShoppingBtn.background = substanceButtonBg(continueShoppingBtn.resources, menuController.brandGradient)
        goToCartBtn.background = substanceButtonStrokeBg(goToCartBtn.resources, menuController.brandGradient)
        // Only go-to-cart gets an explicit text color; continue-shopping keeps whatever text color
        // its layout sets.
        goToCartBtn.setTextColor(ContextCompat.getColor(goToCartBtn.context, R.color.text_color_primary_substance))
    }
}
