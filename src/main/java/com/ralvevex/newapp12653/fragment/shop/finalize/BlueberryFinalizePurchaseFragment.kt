/*
 * Applies the blueberry look to the checkout screen by overriding the styling and progress hooks
 * of BaseFinalizePurchaseFragment. A selected choice button is filled with the brand color and
 * given white text. An unselected one gets a bordered brand-color background and the
 * blueberry_black text color. Colors that need a Context are resolved lazily. The confirm button,
 * a CircularProgressButton, is looked up in the fragment's view on every use, so these hooks only
 * work while that view exists. New instances come from newInstance, which stores the cart in the
 * arguments bundle.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.showTextViewsAsMandatoryRed
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.newapp12653.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.newapp12653.util.stylefactory.roundCheckbox
import com.ralvevex.newapp12653.view.coupon.BlueberryCouponView
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Lazy because context is only set once the fragment is attached; reading it any earlier
     * throws from context!!.
     */
    private val unselectedColor by lazy {
        ContextCompat.getColor(context!!, R.color.blueberry_black)
    }

    override val termsAndPrivacyTextColor by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    override val layoutId = R.layout.fragment_finalize_purchase_blueberry

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    /**
     * Casts couponView to BlueberryCouponView, so this layout must hold that view type or a
     * ClassCastException is thrown.
     */
    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)

        agreeWithTermsCb.setButtonDrawable(roundCheckbox(context!!, menuController.getBrandColor()))
        createAccountCb.setButtonDrawable(roundCheckbox(context!!, menuController.getBrandColor()))

        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.getBrandColor())
        }
    }

    /**
     * Looks the button up again instead of caching it; view!! throws if this runs after the
     * fragment's view is destroyed.
     */
    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setProgressStart()
        }
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setProgressError()
        }
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setProgressSuccess()
        }
    }

    /**
     * Styles the toolbar and the layout's statusBar view from menuController once the base setup
     * in super has run.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {

        @JvmStatic fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            val fragment = BlueberryFinalizePurchaseFragment()

            fragment.arguments = fragment.getArgumentsBundle(cart)

            return fragment
        }
    }
}
