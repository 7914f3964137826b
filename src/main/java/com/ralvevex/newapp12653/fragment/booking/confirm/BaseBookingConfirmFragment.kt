/*
 * Base screen for confirming a booking: subclasses supply the layout, the look of the cash and
 * card buttons, and the payment panel dialog, while this class wires the views and forwards every
 * user action to a BookingConfirmPresenter. The menu controller comes from the host activity in
 * onAttach. onViewCreated then builds the service and payment-provider lists, creates the
 * presenter from the fragment arguments, and only then runs initViews and fillViews, which already
 * call into the presenter and the payment adapter. The presenter answers through the contract
 * callbacks below, which switch the confirm button's flipper, show the payment panel, report
 * errors and finish the booking.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.newapp12653.model.booking.BookingConfirmResponse
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.settings.AppSettings
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.newapp12653.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.newapp12653.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.newapp12653.util.CalendarHelper
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.coupon.BaseCouponView
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    companion object {
        /**
         * Staff id that fillViews treats as "any staff": it shows a placeholder image and the ANY
         * label instead of the first staff entry.
         */
        private const val NO_SELECTED_STAFF_ID = -1
        /**
         * Child indices of confirmVf, so they must follow the order of the flipper's children in
         * the layout.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1

        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName

        /**
         * Argument keys read in onViewCreated; the calendar item is read as a Parcelable and the
         * staff id as an Int.
         */
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
    }

    protected lateinit var menuController: MenuController
    protected lateinit var appSettings: AppSettings

    private lateinit var calendarHelper: CalendarHelper
    protected lateinit var presenter: BookingConfirmContract.Presenter

    /**
     * presenter is lateinit and only assigned in onViewCreated, so reading it through this getter
     * any earlier throws.
     */
    override fun getPresenter(): BasePresenter? = presenter
    /**
     * Assigned only in showPaymentPanel; onConfirmButtonClicked reads it, so the panel must have
     * been shown before its confirm callback arrives.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    protected val toolbar by view<Toolbar>(R.id.booking_confirm_toolbar)

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    protected val servicesRv by view<RecyclerView>(R.id.recycler_services)

    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    protected val paymentsRv by view<RecyclerView>(R.id.recycler_payment_types)
    protected val totalPriceTv by view<TextView>(R.id.total_time_price)

    protected val staffIv by view<CircleImageView>(R.id.staff_image)
    protected val staffNameTv by view<TextView>(R.id.staff_name)
    protected val comment by view<TextInputEditText>(R.id.comment)
    protected val cashBtn by view<Button>(R.id.cash)
    protected val creditCardBtn by view<Button>(R.id.credit_card)
    protected val confirmVf by view<ViewFlipper>(R.id.button_view_flipper)
    protected val confirmBtn by view<Button>(R.id.confirm_button_booking)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val paymentTypeContainerLl by view<LinearLayout>(R.id.payment_type_container)

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun selectCashButton()
    abstract fun selectCreditCardButton()
    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Assigned here, before onViewCreated, which reads appConfigStorage and the other
        // controller services from it.
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        appSettings = menuController.appConfigStorage.appSettings
        calendarHelper = CalendarHelper(this)
        // Click handlers only reach the presenter when a click happens, so wiring them before the
        // presenter exists is fine; initPaymentRecycler must run before initViews, which calls
        // selectFirstItem on its adapter.
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        val args = arguments!!
        val calendarItem: CalendarItem = args.getParcelable<CalendarItem>(EXTRA_CALENDAR_ITEM)
        val selectedStaffId = args.getInt(EXTRA_SELECTED_STAFF_ID)
        // Created before initViews and fillViews because initViews immediately reports the default
        // payment choice to the presenter.
        presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)
        initViews(calendarItem)
        fillViews(calendarItem, selectedStaffId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the calendar permission request started after a successful confirmation can
        // continue once the user answers.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @CallSuper
    open fun initViews(calendarItem: CalendarItem) {
        // Payment buttons are shown only when at least one service has a price
        cashBtn.setVisible(appSettings.isCashPaymentAvailable() && calendarItem.services.any { !it.prices.isNullOrEmpty() })
        creditCardBtn.setVisible(appSettings.isCreditCardPaymentAvailable() && calendarItem.services.any { !it.prices.isNullOrEmpty() })
        if (appSettings.isCashPaymentAvailable()) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable()) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }

        // Same condition as the card-only branch above: the provider list is shown only when card
        // is the default.
        if (appSettings.isCreditCardPaymentAvailable()) {
            if (!appSettings.isCashPaymentAvailable()) {
                showPaymentTypes()
            }
        }
        // Preselects a provider whatever the default method is, so one is already chosen if the
        // user later switches to card.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        cashBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onCashButtonClicked")
                selectCashButton()
                presenter.onCashButtonClicked()
                hidePaymentTypes()
            }
        })
        creditCardBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onCreditCardButtonClicked")
                selectCreditCardButton()
                presenter.onCreditCardButtonClicked()
                showPaymentTypes()
            }
        })
        confirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onConfirmButtonClicked")
                // Direct confirmation path; the panel path in onConfirmButtonClicked sends the
                // same comment and coupon plus the full-payment flag.
                presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
            }
        })
    }

    private fun showPaymentTypes() {
        // Made visible before scaling up so the growth animation is seen; hidePaymentTypes does
        // the reverse and only hides the view once the shrink animation ends.
        paymentTypeContainerLl.setVisible(true)
        paymentTypeContainerLl.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hidePaymentTypes() {
        paymentTypeContainerLl.animate().scaleX(0f).scaleY(0f).withEndAction {
            paymentTypeContainerLl.setVisible(false)
        }.start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        // Taps report only the adapter position; the presenter maps it back to a provider.
        val adapter = BookingPaymentTypeAdapter(menuController, { position -> presenter.onPaymentTypeClicked(position) })
        adapter.addAll(appSettings.getPaymentProviders())
        bookingPaymentTypeAdapter = adapter
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        // Shares the setData call with updateServices, so a presenter refresh redraws the list in
        // the same way.
        bookingConfirmServicesAdapter.setData(calendarItem)
        // With a specific staff id, calendarItem.staffs must be non-empty, since first() throws on
        // an empty list.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader
                    .downloadArtyGeekImage(staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume rather than once, so the title is restored when returning to this
        // screen.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        // Only a fully empty code is rejected locally; whitespace or any other text goes to the
        // presenter for verification.
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Brings back the confirm button that showConfirmButtonProgress replaced with the progress
        // child.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo, {
            // Completing the booking is handed to the calendar helper as its callback instead of
            // being called here, so it follows the calendar insertion step.
            presenter.completeBooking(response.purchaseResponse)
        })
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        // This one error id also sends the user to the name and phone screen after the toast.
        if (errorId == R.string.ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED) menuController.navigationController.goUserNamePhone()
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        // The returned coupon model is not used here; only the coupon view's state changes.
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        // This fragment registers itself as the panel's listener, so the panel's choice comes back
        // through onConfirmButtonClicked.
        panelFragment.show(fragmentManager, BasePaymentPanelFragment.TAG)
    }

    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        // Dismissed before forwarding so the dialog is gone while the presenter handles the paid
        // confirmation.
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() {
        showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }

    /**
     * The navigation drawer stays disabled on the confirmation screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
