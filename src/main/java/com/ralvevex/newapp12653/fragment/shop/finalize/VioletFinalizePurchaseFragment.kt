/*
 * Checkout in the violet look. The base runs the form and the purchase, and calls back here to
 * style buttons and checkboxes with the brand color, mark the mandatory fields and show progress.
 * A selected option button is filled with the brand color and has white text; an unselected one
 * gets a brand-colored border and the violet primary text color. Confirm stays disabled from
 * progress start through success, and only an error re-enables it.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.showTextViewsAsMandatoryBlack
import com.ralvevex.newapp12653.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.newapp12653.util.stylefactory.roundCheckbox

/**
 * Violet checkout: brand-filled selected buttons, a plain confirm button with a progress bar.
 */
class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    private val progressBar: ProgressBar by view(R.id.purchase_progress)

    /**
     * Lazy and resolved through context!!, so it must first be read while the fragment is
     * attached.
     */
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.text_color_primary_violet) }

    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override val layoutId: Int
        get() = R.layout.fragment_finalize_purchase_violet

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        // Log-in and confirm share the filled brand style of a selected button.
        colorizeButtons(brandColor, logInBtn, confirmPurchaseBtn)
        agreeWithTermsCb.setButtonDrawable(roundCheckbox(context!!, brandColor))
        createAccountCb.setButtonDrawable(roundCheckbox(context!!, brandColor))
    }

    override fun setProgressStart() {
        // Blocks a second press while the request runs.
        confirmPurchaseBtn.isEnabled = false
        progressBar.setVisible(true)
    }

    override fun setProgressSuccess() {
        progressBar.setVisible(false)
    }

    override fun setProgressError() {
        // The only path that re-enables confirm, allowing a retry.
        confirmPurchaseBtn.isEnabled = true
        progressBar.setVisible(false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The status bar is looked up through view!!, which is the same root that is passed in
        // here.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.findViewById(R.id.statusBar))
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            val fragment = VioletFinalizePurchaseFragment()
            // Built on the new instance because getArgumentsBundle is an instance method of the
            // base.
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }
}
