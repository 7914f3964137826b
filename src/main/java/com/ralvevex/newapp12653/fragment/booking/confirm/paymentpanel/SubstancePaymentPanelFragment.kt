/*
 * Payment panel that shows the total and the deposit as two clickable rows, each with a label and
 * a formatted amount. The chosen row gets the filled brand-gradient background and white text, and
 * the other gets a stroked background and dark text. The confirm button gets the filled gradient
 * once the base class has set up the views. Row clicks go to the base handlers, which restyle
 * through selectTotalPrice or selectDeposit and update isFull. newInstance supplies the two
 * amounts.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    private val containerTotalPrice by view<ConstraintLayout>(R.id.container_total_price)
    private val containerDeposit by view<ConstraintLayout>(R.id.container_deposit)

    private val labelTotalPrice by view<TextView>(R.id.total_price_label)
    private val valueTotalPrice by view<TextView>(R.id.total_price_value)
    private val labelDeposit by view<TextView>(R.id.deposit_label)
    private val valueDeposit by view<TextView>(R.id.deposit_value)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_payment_panel_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirmBtn.background = substanceButtonBg(resources, menuController.getBrandGradient())
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        // Only the amounts are filled in here. The label texts are not set by this method.
        valueTotalPrice.text = "${formatPrice(menuController.getCurrency(), totalPrice)}"

        // The whole deposit row is hidden when the deposit is exactly 0.0, so it can't be clicked
        // and the total stays chosen. Its amount is still formatted and set.
        containerDeposit.setVisible(deposit != 0.0)
        valueDeposit.text = "${formatPrice(menuController.getCurrency(), deposit)}"

        containerTotalPrice.setOnClickListener { onTotalPriceClicked() }
        containerDeposit.setOnClickListener { onDepositClicked() }
    }

    override fun selectTotalPrice() {
        val brandGradient = menuController.getBrandGradient()
        // Both rows and all four texts are set each time because the selection can switch from
        // either side to the other.
        containerDeposit.background = substanceButtonStrokeBg(resources, brandGradient)
        containerTotalPrice.background = substanceButtonBg(resources, brandGradient)
        // context!! requires the fragment to be attached, which is the case while its views exist
        // and are being styled.
        labelDeposit.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        valueDeposit.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        labelTotalPrice.setTextColor(Color.WHITE)
        valueTotalPrice.setTextColor(Color.WHITE)
    }

    override fun selectDeposit() {
        val brandGradient = menuController.getBrandGradient()
        containerDeposit.background = substanceButtonBg(resources, brandGradient)
        containerTotalPrice.background = substanceButtonStrokeBg(resources, brandGradient)
        labelDeposit.setTextColor(Color.WHITE)
        valueDeposit.setTextColor(Color.WHITE)
        labelTotalPrice.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        valueTotalPrice.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
    }

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            val fragment = SubstancePaymentPanelFragment()
            fragment.arguments = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
            return fragment
        }
    }
}
