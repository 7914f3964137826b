/*
 * Links the booking confirmation screen to its presenter. The view reports user actions, and also
 * takes clicks from the coupon view and the payment panel's confirm button. The presenter answers
 * each request through a matching success or error callback on the view.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.booking.BookingConfirmResponse
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.view.coupon.BaseCouponView

interface BookingConfirmContract {

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener,
            BasePaymentPanelFragment.OnConfirmButtonClickListener {
        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        /**
         * Either errorId or errorMsg may be null. The view has to cope with having neither of
         * them.
         */
        fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?)
        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?)
        fun updateServices(calendarItem: CalendarItem)
        fun showConfirmButtonProgress()
        /**
         * Amounts are passed as Doubles. Each look builds its own panel from them through
         * getPaymentPanelInstance.
         */
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
        fun showPaymentProviderError()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        /**
         * This differs from onConfirmButtonClicked by also carrying isFull, the choice made on the
         * payment panel.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
        abstract fun applyBookingCoupon(couponText: String)
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
        /**
         * Each look shows the total in its own format. The two getters feed the Blueberry and
         * Substance fragments respectively.
         */
        abstract fun getBlueberryTotalPrice(): String
        abstract fun getSubstanceTotalPrice(): String
        /**
         * A null purchaseResponse is accepted, so the booking can be completed without a purchase
         * result.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
    }
}
