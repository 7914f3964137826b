/*
 * Drives a checkout screen: it fills contact fields from the stored account, offers pick-up or
 * home delivery with a provider dialog, and offers cash or card payment with a provider list. It
 * also shows subtotal, shipping, coupon discount and total, validates the form, and sends the
 * purchase through FinalizePurchasePresenter. The presenter reports back through the View
 * callbacks. Those callbacks update prices and coupons, show feedback popups before and after the
 * purchase, and then either start an external payment or complete the order. EventBus events let
 * dialogs trigger a purchase retry, finish after a feedback popup, or refresh the screen after
 * login.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.activity.menu.PaymentCompletionHelper
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.newapp12653.model.account.AccountAddress
import com.ralvevex.newapp12653.model.eventbus.login.LogInEvent
import com.ralvevex.newapp12653.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.newapp12653.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.newapp12653.model.settings.AppSettings
import com.ralvevex.newapp12653.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.newapp12653.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.newapp12653.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.coupon.CouponType
import com.ralvevex.newapp12653.model.shop.coupon.DiscountedProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.newapp12653.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.newapp12653.model.tool.isOpenNow
import com.ralvevex.newapp12653.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.newapp12653.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.formatDiscountedPrice
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.getCountryName
import com.ralvevex.newapp12653.util.getUserCountry
import com.ralvevex.newapp12653.util.setTermsAndPrivacySpannable
import com.ralvevex.newapp12653.util.showFeedbackPopup
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.trimmedText
import com.ralvevex.newapp12653.util.extension.android.getActivity
import com.ralvevex.newapp12653.util.extension.android.optionalView
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.util.validation.CellPhoneValidator
import com.ralvevex.newapp12653.util.validation.EmailValidator
import com.ralvevex.newapp12653.util.validation.EmptyEditTextValidator
import com.ralvevex.newapp12653.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper
import com.ralvevex.newapp12653.view.coupon.BaseCouponView
import com.ralvevex.newapp12653.view.deliveryaddress.BaseDeliveryAddressContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Abstract base for the checkout fragment. Subclasses supply the layout, text colour, button look
 * and progress states. The presenter calls the on...Success and on...Error methods declared by
 * FinalizePurchaseContract.View.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {
    protected val toolbar: Toolbar by view(R.id.shop_cart_toolbar)
    protected val rootLayout: LinearLayout by view(R.id.root_view_container)
    protected val logInBtn: Button by view(R.id.log_in_btn)
    /**
     * A subclass layout may leave this divider out, so every use goes through a safe call.
     */
    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)

    protected val phoneTv: TextView by view(R.id.phoneLabelTv)
    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)
    protected val phone: TextView by view(R.id.phoneLabelTv)
    protected val phoneEt: TextInputEditText by view(R.id.phone_et)
    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)
    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)
    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)
    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)
    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)
    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)
    protected val emailTv: TextView by view(R.id.emailLabelTv)
    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)
    protected val emailEt: TextInputEditText by view(R.id.email_et)

    private val deliveryMethodContainer: View by view(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)

    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)

    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val paymentTypeContainer: View by view(R.id.payment_type_container)

    private val commentEt: EditText by view(R.id.comment_et)
    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)
    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)
    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val totalPriceTv: TextView by view(R.id.total_price_tv)

    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val deliveryAddressContainer: BaseDeliveryAddressContainer by view(R.id.delivery_address_container)
    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)
    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn: View by view(R.id.confirm_purchase_btn)

    /**
     * Assigned only in onAddPaymentInfoClicked. requestMakePurchase reads it, so a valid confirm
     * click must come before any purchase request, including one triggered by
     * FinalizePurchaseEvent.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var presenter: FinalizePurchasePresenter
    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager
    protected lateinit var menuController: MenuController

    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    private lateinit var userInfoValidator: ValidationHelper

    /**
     * onRequestMakePurchaseError and finishPurchase route their UI work through runPending on this
     * executor.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment

    /**
     * Filled by onRequestFeedbackQuestionsSuccess. The BEFORE model is shown at once; the AFTER
     * model is shown once the purchase succeeds.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    /**
     * Set by initPaymentMethods and the pay buttons. When both methods are enabled, cash is the
     * initial choice.
     */
    private var paymentType: PurchasePaymentType = PurchasePaymentType.NOT_SELECTED

    protected var isAccountExist: Boolean = false

    /**
     * -1 means no card provider has been chosen. While it is negative, confirmPurchase blocks card
     * purchases.
     */
    private var paymentProvider: Int = -1

    private var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED

    /**
     * Stored in onRequestMakePurchaseSuccess and read by finishPurchase, which may run later from
     * onDismissDialogEvent.
     */
    private lateinit var response: PurchaseResponse
    private lateinit var cart: List<ProductModel>
    /**
     * Total coupon discount. At 0.0, initPrice hides the discount rows.
     */
    private var valueDiscount: Double = 0.0
    /**
     * Once a free-shipping coupon is applied, this stays true, so every later initShippingPrice
     * call charges 0.0 for shipping.
     */
    private var isFreeShippingCoupon: Boolean = false
    /**
     * Shipping cost before the free-over-minimum rule; that rule is applied only inside initPrice.
     */
    private var shippingPrice: Double = 0.0
    private var minPriceForFreeShipping: Double = 0.0
    private var isMinimumPriceEnabled: Boolean = false
    protected var brandColor: Int = -1

    /**
     * Null while picking up from store. initPurchaseDelivery asserts it is non-null when delivery
     * is chosen.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null
    protected lateinit var providers: List<DeliveryProvider>

    protected val isDeliverySelected: Boolean
        get() = deliveryType == DeliveryType.DELIVERY

    /**
     * Read from appSettings once, on first use. Replacing appSettings after login does not change
     * it.
     */
    private val isPickFromStoreAvailable: Boolean by lazy {
        appSettings.isPickFromStoreAvailable
    }

    /**
     * Recomputed on every read. Because && short-circuits, the address and terms validators are
     * skipped once the user-info check fails. The address is only checked when home delivery is
     * selected.
     */
    private val areAllFieldsValid: Boolean
        get() {
            with(userInfoValidator) {
                if (isDeliverySelected) {
                    return isValid() && deliveryAddressContainer.areInputsValid() && agreeTermsValidator.isValid()
                } else {
                    return isValid() && agreeTermsValidator.isValid()
                }
            }
        }

    /**
     * Inflated by onCreateView.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int

    /**
     * Passed to setTermsAndPrivacySpannable when the terms text is built.
     */
    protected abstract val termsAndPrivacyTextColor: Int

    // UI callbacks
    protected val onDeliveryChangedListener: (DeliveryProvider) -> Unit = {
        selectedDeliveryProvider = it
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * The isAdded guard keeps the same dialog instance from being shown twice, which the fragment
     * manager does not allow.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    /**
     * The host must be a MenuActivity, or the cast fails. Settings, account manager, brand colour
     * and login state are captured here and refreshed only by onLogInSuccessEvent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor

        isAccountExist = accountManager.isAccountExist()
    }

    /**
     * The layout comes from the subclass through layoutId.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Order matters here. The presenter and the provider dialog must exist before initViews runs,
     * because initDeliveryMethods may open the dialog straight away. Validators are built last,
     * after the fields are filled.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        toolbar.title = getString(R.string.CHECK_OUT)
        // Without arguments the cart is empty, so every price shows as zero.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: arrayListOf()
        presenter = FinalizePurchasePresenter(this, menuController)

        // Feedback questions are requested only for logged-in users with purchase feedback turned
        // on.
        if (isAccountExist && appSettings.hasPurchaseFeedback) {
            presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
        }

        providers = menuController.appConfigStorage.deliveryProviders

        // The cast requires the stored provider list to be an ArrayList.
        deliveryProviderDialogFragment =
                DeliveryProviderDialogFragment.newInstance(providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * The terms text needs fragmentManager, so the fragment must be attached when this runs.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()

        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        setTermsAndPrivacySpannable(agreeWithTermsTv, fragmentManager!!, termsAndPrivacyTextColor)

        // Assumes the root layout already has a LayoutTransition, so size changes from shown or
        // hidden sections animate.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Login button, its divider and the create-account checkbox appear only for guests. This is
     * re-run after a login event.
     */
    private fun initViewsVisibility() {
        logInBtn.setVisible(!isAccountExist)
        dividerAfterLogInBtn?.setVisible(!isAccountExist)
        createAccountCb.setVisible(!isAccountExist)
    }

    /**
     * Pick-up wins as the default. With both options on, the type is PICK_FROM_STORE. With only
     * delivery enabled and at least one provider, it is DELIVERY. With neither, it stays
     * NOT_SELECTED and the whole method block is hidden.
     */
    private fun initDeliveryOptionsView() {
        val isDeliveryAvailable = appSettings.isDeliveryPaymentAvailable && providers.isNotEmpty()

        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDeliveryAvailable -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }

        deliveryMethodContainer.setVisible(isPickFromStoreAvailable || isDeliveryAvailable)
        animateDeliveryAddressVisibility()

        deliverToHomeBtn.setVisible(isDeliveryAvailable)
        pickFromStoreBtn.setVisible(isPickFromStoreAvailable)

        if (isDeliveryAvailable) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            initDeliveryAddressContainer()
        }

        initDeliveryMethods()
    }

    /**
     * Showing makes the container visible first, then scales it up to full size. Hiding scales it
     * down to zero and only then hides it, so the shrink stays visible.
     */
    private fun animateDeliveryAddressVisibility() = with(deliveryAddressContainer) {
        if (isDeliverySelected) {
            animate()
                    .withStartAction { setVisible(true) }
                    .scaleX(DELIVERY_SHOWN)
                    .scaleY(DELIVERY_SHOWN)
                    .start()
        } else {
            animate()
                    .scaleX(DELIVERY_HIDDEN)
                    .scaleY(DELIVERY_HIDDEN)
                    .withEndAction { setVisible(false) }
                    .start()
        }
    }

    /**
     * Highlights the chosen button. For delivery, it resets the provider to the first one and
     * opens the provider dialog, which happens on every home-delivery tap and on load when
     * delivery is the default. It then recomputes shipping.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()

        if (isDeliverySelected) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }

        initShippingPrice()
    }

    /**
     * Subclasses that override must call this. The adapter callback stores the tapped provider
     * type. The first provider is preselected; with no providers, paymentProvider stays -1 and
     * card purchases are refused.
     */
    @CallSuper
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.run {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(this.getActivity())
            val adapter = ShopPaymentTypeAdapter(menuController) { paymentProviderType ->
                paymentProvider = paymentProviderType
            }

            appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let { paymentProviders ->
                adapter.addAll(paymentProviders)
                paymentProvider = paymentProviders.first().type.value()// select the first one
            }

            this.adapter = adapter
        }
    }

    /**
     * couponView reports apply clicks back through onApplyButtonClicked on this fragment.
     */
    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * When an account exists, restoreAccount is asserted non-null.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            accountManager.restoreAccount()!!.run {
                firstNameEt.setText(firstName)
                lastNameEt.setText(lastName)
                emailEt.setText(email)
                phoneEt.setText(phoneNumber)
            }
        }
    }

    /**
     * Cash is preferred. If cash and card are both enabled, cash is selected and the card list is
     * hidden. If only card is enabled, card is selected and the list is shown. If neither is
     * enabled, paymentType stays NOT_SELECTED, and updatePaymentType highlights the cash button.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.setVisible(true)
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }

        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.setVisible(true)
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }

        updatePaymentType()
    }

    /**
     * Provider prices are fetched for the current currency, and only when a provider is set and
     * delivery is chosen. A free-shipping coupon forces 0.0. With no provider, shipping is 0.0.
     * Either way the totals are repainted.
     */
    private fun initShippingPrice() {
        val provider = selectedDeliveryProvider
        if (provider != null) {
            if (isDeliverySelected) {
                val currencyId = menuController.currency.id

                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(currencyId)
                shippingPrice = if (isFreeShippingCoupon) 0.0 else provider.shippingPrice(currencyId)
                deliveryAddressContainer.delivery = provider.name
            }
        } else {
            shippingPrice = 0.0
        }

        initPrice(shippingPrice)
    }

    /**
     * Fills the address from the saved account address if there is one. For a guest, only the
     * country is prefilled, from the device's user country.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            accountManager.restoreAccount()?.accountAddress?.let {
                deliveryAddressContainer.run {
                    address = it.address
                    city = it.city
                    country = getCountryName(it.country)
                    zipCode = it.zipCode
                }
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * The free-shipping threshold is compared with the subtotal before discount. Example: subtotal
     * 40, shipping 5, threshold 30 with the rule on, so shipping is 0 and the total is 40; a
     * discount of 4 then gives 36. With the rule off, the total is 40 + 5 - 4 = 41.
     */
    private fun initPrice(initialShippingCost: Double) {
        val productsPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, productsPrice)

        var shippingCost = initialShippingCost
        if (isMinimumPriceEnabled && productsPrice >= minPriceForFreeShipping) {
            shippingCost = 0.0
        }

        deliveryTitleTv.setVisible(isDeliverySelected)
        deliveryPriceTv.run {
            setVisible(isDeliverySelected)
            text = formatPrice(currency, shippingCost)
        }

        val totalPriceWithoutDiscount = productsPrice + shippingCost
        val totalPriceWithoutDiscountStr = formatPrice(currency, totalPriceWithoutDiscount)
        if (valueDiscount != 0.0) {
            discountTitleTv.setVisible(true)
            discountPriceTv.run {
                setVisible(true)
                text = formatDiscountedPrice(currency, valueDiscount)
            }
            totalPriceTv.text = formatPrice(currency, totalPriceWithoutDiscount - valueDiscount)
        } else {
            discountTitleTv.setVisible(false)
            discountPriceTv.setVisible(false)
            totalPriceTv.text = totalPriceWithoutDiscountStr
        }
    }

    /**
     * Sums each product's total price in the current currency. An empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var result = 0.0
        cart.forEach {
            result += it.totalPrice(menuController.currency.id)
        }

        return result
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): FinalizePurchasePresenter = presenter

    /**
     * Same isAdded guard as the delivery dialog, so repeated taps do not show the login dialog
     * twice.
     */
    private fun onLoginClicked() {
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * The container is made visible before it grows. hideCardPayments does the reverse, hiding it
     * only after the shrink ends.
     */
    private fun showCardPayments() {
        paymentTypeContainer.run {
            setVisible(true)
            animate()
                    .scaleX(CARD_PAYMENTS_SHOWN)
                    .scaleY(CARD_PAYMENTS_SHOWN)
                    .start()
        }
    }

    private fun hideCardPayments() {
        paymentTypeContainer.run {
            animate()
                    .scaleX(CARD_PAYMENTS_HIDDEN)
                    .scaleY(CARD_PAYMENTS_HIDDEN)
                    .withEndAction { setVisible(false) }
                    .start()
        }
    }

    /**
     * initDeliveryMethods reselects the first provider and reopens the provider dialog each time
     * this is tapped.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * The provider is cleared before initDeliveryMethods, so initShippingPrice takes its null
     * branch and sets shipping to 0.0.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Nothing is sent unless every field is valid. Only delivery orders carry an address and
     * provider. The builder is created here without payment details; requestMakePurchase adds
     * those just before building.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")

        animateDeliveryAddressVisibility()

        if (areAllFieldsValid) {
            PurchaseDelivery().apply {
                deliveryType = if (isDeliverySelected) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
                if (isDeliverySelected && deliveryAddressContainer.areInputsValid()) {
                    initPurchaseDelivery(this)
                }
                initDeliveryInfo(this)
            }.let {
                activity?.hideKeyboard()
                purchaseRequestBuilder = PurchaseRequestBuilder()
                        .setProducts(cart)
                        .setDelivery(it)
                        .setComment(commentEt.text.toString())
                        .setCouponCode(couponView.couponCode)
                        .setCreateAsNewClient(createAccountCb.isChecked)
            }

            confirmPurchase()
        }
    }

    /**
     * Copies the typed address into the request. The provider is asserted non-null; in delivery
     * mode initDeliveryMethods has already set it to the first provider.
     */
    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        AccountAddress().apply {
            country = deliveryAddressContainer.country
            city = deliveryAddressContainer.city
            address = deliveryAddressContainer.address
            zipCode = deliveryAddressContainer.zipCode
        }.let {
            purchaseDelivery.address = it
        }

        purchaseDelivery.shipmentProviderId = (selectedDeliveryProvider!!).id
    }

    /**
     * Contact details are sent trimmed.
     */
    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        purchaseDelivery.deliveryInfo =
                DeliveryInfo(firstNameEt.trimmedText(), lastNameEt.trimmedText(), phoneEt.trimmedText(), emailEt.trimmedText())
    }

    /**
     * When the shop is not open all the time, a missing schedule counts as closed and the purchase
     * is refused. A card payment with no provider chosen is also refused.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        if (!appSettings.isShopAvailableAllTime) {
            val isShopOpen = menuController.appConfigStorage.shopSchedule?.isOpenNow(menuController.appConfigStorage.timeOffset)
                    ?: false
            if (!isShopOpen) {
                showToast(context!!, R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }

        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
                return
            }
        }

        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Payment type and provider are written into the existing builder at send time. A retry from
     * FinalizePurchaseEvent therefore uses the current selection. The provider value is sent even
     * for cash.
     */
    private fun requestMakePurchase() {
        setProgressStart()

        purchaseRequestBuilder.run {
            setPaymentType(paymentType.type)
            setPaymentProvider(paymentProvider)
        }
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    /**
     * Hide OptionsMenu from toolbar
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Only active models are kept. If several share a show place, the last one wins. The BEFORE
     * popup is shown right away and may be null.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        val feedbackList = feedbackResponse.filter { it.isActive }
        for (feedback in feedbackList) {
            when (feedback.typeOfShow) {
                FeedbackShowPlace.AFTER -> afterFeedbackQuestions = feedback
                FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = feedback
            }
        }

        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * A free-shipping coupon zeroes shipping and repaints at once. Any other coupon type asks the
     * presenter for per-product discounts, which arrive in onGetDiscountedProductsSuccess.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        isFreeShippingCoupon = couponModel.type == CouponType.FREE_SHIPPING
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * Stores the discount before repainting, so initPrice shows the discount rows and the reduced
     * total.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter is attached each time, replacing the list from any earlier coupon.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)

        discountedProductsRv.run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * When an AFTER feedback popup exists, finishPurchase waits until onDismissDialogEvent reports
     * that popup was dismissed.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()

        val afterFeedback = afterFeedbackQuestions
        if (afterFeedback != null) {
            showFeedbackPopup(childFragmentManager, afterFeedback)
        } else {
            finishPurchase()
        }
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            showErrorToast(activity!!, errorId, errorMsg)
        }
    }

    /**
     * A redirect URL or payment parameters in the response start an external payment through the
     * presenter. Otherwise the purchase is completed directly.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {

            if (!response.redirectUrl.isNullOrEmpty() || !response.parameters.isNullOrEmpty()) {
                presenter.runPayment(activity!!, menuController, response)
            } else {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            }
        }
    }

    /**
     * Anything other than CREDIT_CARD, including NOT_SELECTED, highlights the cash button.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Anything other than PICK_FROM_STORE, including NOT_SELECTED, highlights the home-delivery
     * button.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * Must run after the views exist. The phone, names and email are checked together by
     * userInfoValidator, while the terms checkbox is checked separately in areAllFieldsValid.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)

        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(phoneTil, phoneEt))
                .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(emailEt, emailTil, null,
                        ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                        ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    /**
     * Resends the purchase from the builder made at the last valid confirm click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only dismissal of the AFTER popup finishes the purchase; dismissing the BEFORE popup does
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * After login, only the contact fields and guest-only views are refreshed. The delivery
     * address, feedback questions and the cached isPickFromStoreAvailable are left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    /**
     * Only an empty string is rejected locally, so a whitespace-only code still goes to the
     * presenter.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    /**
     * Copies the cart into an ArrayList under CART_EXTRA, which onViewCreated reads back.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        val result = Bundle()
        result.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        return result
    }

    /**
     * Subclass hooks. initButtonsBackground and setMandatoryFields run during initViews; the
     * progress hooks run around the purchase request; select and unselect style the option
     * buttons.
     */
    protected abstract fun initButtonsBackground()
    protected abstract fun setMandatoryFields()
    protected abstract fun setProgressStart()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressError()
    protected abstract fun selectButton(button: Button)
    protected abstract fun unSelectButton(button: Button)

    companion object {
        val TAG = BaseFinalizePurchaseFragment::class.java.simpleName
        private const val CART_EXTRA = "CART_EXTRA"

        // Scale targets for the show and hide animations: 1 is full size and 0 collapses the view.
        private const val CARD_PAYMENTS_SHOWN = 1f
        private const val CARD_PAYMENTS_HIDDEN = 0f

        private const val DELIVERY_SHOWN = 1f
        private const val DELIVERY_HIDDEN = 0f
    }
}
