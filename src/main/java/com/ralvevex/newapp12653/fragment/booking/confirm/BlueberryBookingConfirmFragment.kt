/*
 * Shows booking confirmation in the Essential (Blueberry) look on top of the base confirmation
 * fragment. It tints the toolbar, confirm, coupon and payment-type buttons with the brand colour.
 * After the base fills the views or redraws the services, it writes the presenter's
 * Blueberry-formatted total over totalPriceTv. Cash and credit card behave as a pair: selecting
 * one always styles the other as unselected.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.newapp12653.view.coupon.BlueberryCouponView

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    /**
     * This view is passed to the toolbar setup so that the status bar also takes the Essential
     * styling.
     */
    private val statusBar by view<View>(R.id.status_bar)

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, confirmBtn)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(menuController.brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // This runs after super, so the Blueberry total replaces whatever the base class put in
        // totalPriceTv.
        totalPriceTv.text = presenter.getBlueberryTotalPrice()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // The total is recomputed on every services update so it stays in step with fillViews.
        totalPriceTv.text = presenter.getBlueberryTotalPrice()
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
     * A selected button gets the brand colour as background with white text. unSelect swaps in a
     * bordered brand outline with dark blue-grey text.
     */
    private fun select(button: android.widget.Button) {
        colorizeButtons(menuController.brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    private fun unSelect(button: android.widget.Button) {
        button.background = blueberryBorderedButtonBg(button.resources, menuController.brandColor)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_dark_blue_grey))
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
            BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

    companion object {
        // The base fragment reads these arguments back by the same EXTRA keys. The staff id
        // travels separately from the calendar item.
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int) = BlueberryBookingConfirmFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_CALENDAR_ITEM, calendarItem)
                putInt(EXTRA_SELECTED_STAFF_ID, selectedStaffId)
            }
        }
    }
}
