/*
 * Shop dialog variant that uses the blueberry layout and tints both buttons with the menu's brand
 * color.
 */
package com.ralvevex.newapp12653.fragment.shop.shoppingdialog

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryShoppingDialogFragment {
            val fragment = BlueberryShoppingDialogFragment()
            return fragment
        }
    }

    override val layoutId: Int = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        // Both buttons get the same brand color from the host MenuController, which onCreate has
        // set before this runs.
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }
}
