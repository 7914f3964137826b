/*
 * Checkout in the substance look. The base drives the form and the purchase, and calls back here
 * to style the buttons and checkboxes, mark the mandatory fields and show request progress.
 * Selected and unselected option buttons differ in background, a gradient fill versus a gradient
 * stroke, and in text color. The progress callbacks keep the confirm button disabled from start
 * through success and re-enable it only on error.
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
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.showTextViewsAsMandatoryBlack
import com.ralvevex.newapp12653.util.stylefactory.roundCheckbox
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.newapp12653.view.coupon.SubstanceCouponView
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

/**
 * Substance checkout: gradient buttons, its delivery address inputs and coupon view, and a progress
 * bar under the confirm button.
 */
class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val progressBar: ProgressBar by view(R.id.purchase_progress)

    /**
     * Lazy and read through context!!, so it must first be used while the fragment is attached.
     */
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.text_dark_blue_grey) }

    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override val layoutId: Int
        get() = R.layout.fragment_finalize_purchase_substance

    override fun setMandatoryFields() {
        // Phone, first name, last name and email are shown as mandatory.
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(unselectedColor)
    }

    /**
     * The layout's coupon view must be a SubstanceCouponView, since it is cast to one here.
     * Buttons get the brand gradient, while the checkboxes use the plain brand color.
     */
    override fun initButtonsBackground() {
        logInBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        confirmPurchaseBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(menuController.brandGradient)
        agreeWithTermsCb.setButtonDrawable(roundCheckbox(context!!, brandColor))
        createAccountCb.setButtonDrawable(roundCheckbox(context!!, brandColor))
    }

    override fun setProgressStart() {
        // Disabled while the purchase request runs, so it cannot be pressed again.
        confirmPurchaseBtn.isEnabled = false
        progressBar.setVisible(true)
    }

    override fun setProgressSuccess() {
        // The confirm button stays disabled after success.
        progressBar.setVisible(false)
    }

    override fun setProgressError() {
        // Only an error re-enables confirm, which allows a retry.
        confirmPurchaseBtn.isEnabled = true
        progressBar.setVisible(false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The title goes on the substance toolbar after initSubstanceToolbar has set it up.
        substanceToolbar.setTitle(getString(R.string.CHECK_OUT))
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            val fragment = SubstanceFinalizePurchaseFragment()
            // getArgumentsBundle is an instance method of the base, so it is called on the new
            // fragment.
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }
}
