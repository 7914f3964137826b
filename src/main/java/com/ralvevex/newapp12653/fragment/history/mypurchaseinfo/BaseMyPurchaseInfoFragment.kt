package com.ralvevex.newapp12653.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.newapp12653.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.newapp12653.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast as showErrorToastMessage

/**
 * Details of a past purchase (GET Purchase/{id}): order number and date, the products with their
 * components, shipping and discount. Subclasses supply the look.
 */
abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    companion object {
        val TAG = "BaseMyPurchaseInfoFragment"
        private const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        fun getArgumentsBundle(purchaseId: Int) = Bundle().apply { putInt(PURCHASE_ID_EXTRA, purchaseId) }
    }

    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var productAdapter: MyPurchaseInfoProductAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    private val content by view<View>(R.id.purchase_content)
    private val orderIdTv by view<TextView>(R.id.order_id)
    private val orderDateTv by view<TextView>(R.id.order_date)
    private val productsRv by view<RecyclerView>(R.id.products_recycler)
    private val shipmentTv by view<TextView>(R.id.shipment_price)
    private val discountTv by view<TextView>(R.id.discount_amount)
    private val commentTv by view<TextView>(R.id.purchase_comment)

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initToolbar()

    abstract fun setToolbarTitle(title: String?)

    abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    @StringRes
    abstract fun getOrderDateStringRes(): Int

    @StringRes
    abstract fun getOrderIdStringRes(): Int

    @DrawableRes
    abstract fun getDrawableDividerId(): Int

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        setToolbarTitle(getString(R.string.ORDER_DETAILS))
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        productAdapter = MyPurchaseInfoProductAdapter(menuController)
        productsRv.layoutManager = LinearLayoutManager(productsRv.context)
        productsRv.isNestedScrollingEnabled = false
        productsRv.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(productsRv.context, getDrawableDividerId())))
        productsRv.adapter = productAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { requestPurchase() }
        requestPurchase()
    }

    private fun requestPurchase() {
        refreshLayout.isRefreshing = true
        presenter.requestPurchaseProduct(arguments!!.getInt(PURCHASE_ID_EXTRA))
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        refreshLayout.isRefreshing = false
        content.setVisible(true)
        initContent(model)
    }

    open fun initContent(model: PurchaseModel) {
        orderIdTv.text = getString(getOrderIdStringRes(), model.id.toString())
        orderDateTv.text = getString(getOrderDateStringRes(), model.createdDate ?: "")
        productAdapter.setModelList(model.products)
        shipmentTv.text = getShipmentPrice(model, model.currency)
        discountTv.text = getDiscountAmount(model, model.currency)
        discountTv.setVisible(model.discount != 0.0)
        commentTv.text = model.comment
        commentTv.setVisible(!model.comment.isNullOrEmpty())
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        showErrorToastMessage(context!!, errorId, errorMsg)
    }
}
