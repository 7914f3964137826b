/*
 * Shows booking confirmation in the Substance look. Where the Blueberry variant uses a flat brand
 * colour, this one uses the brand gradient for the confirm, coupon and payment-type buttons. The
 * title comes from a string resource on the Substance toolbar. Like its sibling, it overwrites the
 * base total with the presenter's Substance-formatted price after every fill or services update.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.newapp12653.view.coupon.SubstanceCouponView
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

/** Booking confirmation in the Substance look: gradient buttons, its coupon view and payment panel. */
class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    /**
     * The gradient toolbar wraps the plain toolbar. Both are handed to initSubstanceToolbar, and
     * this wrapper shows the title.
     */
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The title is set explicitly because the Substance toolbar shows its own title text
        // rather than the plain toolbar's.
        substanceToolbar.setTitle(getString(R.string.CONFIRMATION))
        confirmBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(menuController.brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // This runs after super, so the Substance-formatted total wins over the base text.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // The total is refreshed on every services update, matching fillViews.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    override fun selectCashButton() {
        select(cashBtn)
        unSelect(creditCardBtn)
    }

    override fun selectCreditCardButton() {
        select(creditCardBtn)
        unSelect(cashBtn)
    }

    /**
     * Selected means a filled gradient with white text. Unselected means only a gradient stroke
     * with dark blue-grey text, so exactly one payment type looks active.
     */
    private fun select(button: Button) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
        button.setTextColor(Color.WHITE)
    }

    private fun unSelect(button: Button) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_dark_blue_grey))
    }

    /**
     * The base fragment calls this when the presenter asks to show the payment panel. It decides
     * which look's panel appears.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
            SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)

    companion object {
        // The same EXTRA keys are read back by the base fragment.
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int) = SubstanceBookingConfirmFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_CALENDAR_ITEM, calendarItem)
                putInt(EXTRA_SELECTED_STAFF_ID, selectedStaffId)
            }
        }
    }
}
