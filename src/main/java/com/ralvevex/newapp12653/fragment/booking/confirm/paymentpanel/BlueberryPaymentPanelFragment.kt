/*
 * Payment panel that shows the total and the deposit as two buttons. The chosen button is filled
 * with the brand color and has white text, and the other gets a bordered background and dark text.
 * The base class calls initViews and selectTotalPrice from its onViewCreated, and after that this
 * class colors the confirm button. newInstance packs both amounts into the arguments that the base
 * class reads.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.stylefactory.blueberryBorderedButtonBg

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    private val totalPriceView by view<Button>(R.id.total_price)
    private val depositView by view<Button>(R.id.deposit)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_payment_panel_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        colorizeButtons(menuController.getBrandColor(), confirmBtn)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(totalPrice: Double, deposit: Double) {
        totalPriceView.text = "${getString(R.string.BOOKING_TOTAL_PRICE)} ${formatPrice(menuController.getCurrency(), totalPrice)}"
        totalPriceView.setOnClickListener { onTotalPriceClicked() }

        // A deposit of exactly 0.0 hides its button, leaving the total as the only choice. For
        // example, newInstance(120.0, 0.0) shows one button, while any nonzero deposit, even 0.01,
        // shows both.
        depositView.setVisible(deposit != 0.0)
        depositView.text = "${getString(R.string.BOOKING_DEPOSIT)} ${formatPrice(menuController.getCurrency(), deposit)}"
        depositView.setOnClickListener { onDepositClicked() }
    }

    override fun selectTotalPrice() {
        val brandColor = menuController.getBrandColor()
        colorizeButtons(brandColor, totalPriceView)
        totalPriceView.setTextColor(Color.WHITE)
        // The deposit button is restyled here as well because this also runs after selectDeposit
        // and has to undo its filled look.
        depositView.background = blueberryBorderedButtonBg(depositView.resources, brandColor)
        depositView.setTextColor(ContextCompat.getColor(depositView.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectDeposit() {
        val brandColor = menuController.getBrandColor()
        colorizeButtons(brandColor, depositView)
        depositView.setTextColor(Color.WHITE)
        totalPriceView.background = blueberryBorderedButtonBg(totalPriceView.resources, brandColor)
        totalPriceView.setTextColor(ContextCompat.getColor(totalPriceView.context!!, R.color.text_dark_blue_grey))
    }

    companion object {
        /**
         * Fills the two argument keys that the base onViewCreated reads with !!. The panel must be
         * built this way or be given the same arguments.
         */
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment {
            val fragment = BlueberryPaymentPanelFragment()
            fragment.arguments = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
            return fragment
        }
    }
}
