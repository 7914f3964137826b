/*
 * Runs the booking confirmation screen: it records the chosen payment type and provider, builds a
 * confirmation request from the calendar item and sends it through the booking repository, and
 * applies coupons by rewriting each service's coupon discounts. Cash confirms at once, while
 * credit card first needs a provider and then shows a payment panel with total and deposit, whose
 * confirm button sends the same request. After the server answers, completeBooking starts a web or
 * AliPay payment or finishes the booking. One of the two payment-type handlers must run before any
 * confirm call, since paymentType is lateinit.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.activity.menu.PaymentCompletionHelper
import com.ralvevex.newapp12653.component.network.repository.BookingRepository
import com.ralvevex.newapp12653.fragment.shop.alipay.AliPayPaymentContract
import com.ralvevex.newapp12653.fragment.shop.alipay.AliPayPaymentPresenter
import com.ralvevex.newapp12653.model.booking.AppointmentType
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.newapp12653.model.booking.payment.BookingPaymentInfo
import com.ralvevex.newapp12653.model.booking.payment.PaymentType
import com.ralvevex.newapp12653.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.newapp12653.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.coupon.Discount
import com.ralvevex.newapp12653.model.shop.purchase.PaymentProviderType
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.getBookingServiceDuration
import com.ralvevex.newapp12653.util.extension.currentCurrency
import com.ralvevex.newapp12653.util.toast.showErrorToast

import timber.log.Timber

class BookingConfirmPresenter(
    private val view: BookingConfirmContract.View,
    private val menuController: MenuController,
    private var calendarItem: CalendarItem,
    private val selectedStaffId: Int
) : BookingConfirmContract.Presenter() {

    /**
     * Taken once from the menu controller at construction; every request below goes through this
     * repository.
     */
    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * Reading this before onCashButtonClicked or onCreditCardButtonClicked has run throws
     * UninitializedPropertyAccessException, so the view must set a type before confirm.
     */
    private lateinit var paymentType: PaymentType
    /**
     * -1 marks "no provider chosen"; the credit card branch rejects any negative value, but a cash
     * booking still sends this value inside BookingPaymentInfo.
     */
    private var paymentProvider: Int = -1

    companion object {
        private const val DEFAULT_PRICE_VALUE = 0.0
        /**
         * Compared with selectedStaffId to decide whether the request may omit the staff id.
         */
        private const val NO_SELECTED_STAFF_ID = -1
    }

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        when(paymentType) {
            PaymentType.CASH -> {
                view.showConfirmButtonProgress()
                // Cash always requests full payment (isFull = true), and an empty coupon field is
                // sent as null rather than an empty string.
                confirmBooking(comment, couponCode.ifEmpty { null }, true)
            }
            PaymentType.CREDIT_CARD -> {
                // The panel gets the total in the current currency and the summed deposit so the
                // user can choose full or deposit payment, which returns through
                // onPanelConfirmButtonClicked.
                if (paymentProvider < 0) view.showPaymentProviderError()
                else view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
            }
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, coupon.ifEmpty { null }, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // The appointment type comes only from the first service; first() throws if the calendar
        // item has no services.
        val appointmentType = if(calendarItem.services.first().isGroupAppointment) {
            AppointmentType.Group
        } else AppointmentType.Individual
        val paymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id, isFull, paymentProvider)
        val bookingConfirmModels = calendarItem.services.mapIndexed { index, bookingService ->
            val staffId =
                when {
                    // The staff id is null only when no staff was selected and exactly one staff
                    // exists; otherwise staffs and times are indexed by service position, so both
                    // lists must be at least as long as services. Example: two services with
                    // staffs [a, b] give ids a then b.
                    selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1 -> null
                    else -> calendarItem.staffs[index].id
                }
            return@mapIndexed BookingConfirmModel(bookingService.id, staffId,
                calendarItem.times[index])
        }

        val model = BookingConfirmRequestModel(appointmentType, comment, coupon, paymentInfo, bookingConfirmModels)
        // Success and error go straight to the view callbacks; this presenter keeps no result.
        bookingRepository.confirmBooking(
            model,
            job,
            view::onRequestBookingConfirmSuccess,
            view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val serviceIds = calendarItem.services.map { it.id }
        bookingRepository.applyBookingCoupon(
            couponText,
            serviceIds,
            job,
            {
                couponModel ->
                view.onRequestApplyCouponSuccess(couponModel)
                // After the view shows the coupon, the service list is recomputed with the
                // coupon's discounts and pushed back to the view.
                findDiscountedServices(couponModel)
            },
            view::onRequestApplyCouponError
        )
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.VISA,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.NONE -> {
                // redirectUrl is force-unwrapped, so a null URL for these provider types throws
                // NullPointerException.
                menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
            }
            PaymentProviderType.ALI_PAY -> runAliPayPayment(activity, response)
        }
    }

    private fun runAliPayPayment(activity: Activity, response: PurchaseResponse) {
        Timber.d(": onAlipayPayment")
        // Adapts AliPay results to this screen: success opens the payment-approved page, and
        // failure only shows an error toast.
        val view = object : AliPayPaymentContract.View {
            override fun onAlipayPaymentSuccess() {
                Timber.d(": onAlipayPaymentSuccess ")
                menuController.navigationController.goWebPaymentApproved(false)
            }

            override fun onAlipayPaymentError(message: String) {
                Timber.d(": onAlipayPaymentError %s", message)
                showErrorToast(activity, R.string.ERROR)
            }

            override fun getContext() = activity

        }
        val presenter = AliPayPaymentPresenter(view)
        presenter.runPayment(activity, response.parameters)
    }

    /**
     * Sums each priced service's final price in the current currency; a service with no price in
     * that currency adds 0. Example: 30.0 and 20.0 plus one unmatched service give 50.0.
     */
    private fun calculateTotalPrice(): Double {
        return calendarItem.services
            .filter { it.prices.isNotEmpty() }
            .fold(DEFAULT_PRICE_VALUE) { result, bookingService ->
                val price = calculateFinalPrices(bookingService)
                    .find { it.currencyId == menuController.currentCurrency().id }
                result + (price?.value ?: DEFAULT_PRICE_VALUE)
            }
    }

    /**
     * Unlike the total, deposits are summed as stored, without calculateFinalPrices.
     */
    private fun calculateDeposit(): Double {
        return calendarItem.services
            .filter { it.deposits.isNotEmpty() }
            .fold(DEFAULT_PRICE_VALUE) { result, bookingService ->
                val price = bookingService.deposits
                    .find { it.currencyId == menuController.currentCurrency().id }
                result + (price?.value ?: DEFAULT_PRICE_VALUE)
            }
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        // The list is replaced, but tryApplyServiceDiscount sets couponDiscounts on the existing
        // BookingService objects, so any other holder of those objects sees the change too.
        calendarItem = calendarItem.copy(services = calendarItem.services.map { bookingService ->
            tryApplyServiceDiscount(bookingService, couponModel)
        })
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(
        bookingService: BookingService, couponModel: CouponModel
    ): BookingService {
        // Only services listed in the coupon's applicantIds are changed; the others keep their
        // earlier couponDiscounts.
        if (couponModel.applicantIds.contains(bookingService.id)) {
            bookingService.couponDiscounts =
                    if (couponModel.percentDiscountAmount?.toInt() != null) {
                        calculateDiscountByPercent(bookingService, couponModel) ?:
                                calculateDiscountByPriceValue(bookingService, couponModel)
                    } else {
                        calculateDiscountByPriceValue(bookingService, couponModel)
                    }
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(
        bookingService: BookingService, couponModel: CouponModel
    ) = bookingService.prices.map {
        // The percentage is truncated to an integer first. Example: price 80.0 with 25 percent
        // gives 80.0 / 100 * 25 = 20.0, and 12.7 percent counts as 12.
        Discount(it.currencyId, it.value / 100 * (couponModel.percentDiscountAmount?.toInt() ?: 0))
    }

    private fun calculateDiscountByPriceValue(
        bookingService: BookingService, couponModel: CouponModel
    ) = bookingService.prices.map { price ->
        val discount = couponModel.discounts.first { it.currencyId == price.currencyId }
        Discount(price.currencyId, discount.value)
    }

    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        // The durations of all services are summed and shown next to the price, for example
        // "<duration> / <price>".
        val totalDuration = calendarItem.services.map { it.duration }.sum()
        val durationText = getBookingServiceDuration(menuController.activity, totalDuration)
        val price = formatPrice(menuController.currentCurrency(), totalPrice)
        return "$durationText / $price"
    }

    override fun getSubstanceTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        return formatPrice(menuController.currentCurrency(), totalPrice)
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // These local helpers count a value as present only when it is non-null and non-empty.
        fun isRedirectUrlExists() = purchaseResponse?.redirectUrl.isNullOrEmpty().not()
        fun isParametersExists() = purchaseResponse?.parameters.isNullOrEmpty().not()

        return when {
            // A redirect URL takes precedence over parameters; both go to runPayment, which
            // branches on the provider type, and a null or empty response completes the booking
            // without payment.
            isRedirectUrlExists() -> runPayment(menuController.activity, menuController, purchaseResponse!!)
            isParametersExists() -> runPayment(menuController.activity, menuController, purchaseResponse!!)
            else -> PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}
