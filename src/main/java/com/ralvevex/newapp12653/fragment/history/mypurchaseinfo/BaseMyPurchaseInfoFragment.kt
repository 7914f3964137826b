/*
 * Base screen for one purchase, found by the id that getArgumentsBundle puts in the arguments.
 * onViewCreated sets the title, makes the presenter over the account repository, sets up the
 * product list and calls load. onPurchaseReceived stops the spinner, shows the content and fills
 * it through initContent. Subclasses decide how the title is shown, build the shipment and
 * discount texts, and pick the templates for the order id and date.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaseinfo

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.history.BaseHistoryInfoFragment
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.newapp12653.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view

/**
 * Details of a past purchase (GET Purchase/{id}): order number and date, the products with their
 * components, shipping and discount. Subclasses supply the look.
 */
abstract class BaseMyPurchaseInfoFragment : BaseHistoryInfoFragment(), BaseMyPurchaseInfoContract.View {

    companion object {
        val TAG = "BaseMyPurchaseInfoFragment"
        private const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        fun getArgumentsBundle(purchaseId: Int) = Bundle().apply { putInt(PURCHASE_ID_EXTRA, purchaseId) }
    }

    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var productAdapter: MyPurchaseInfoProductAdapter

    private val content by view<View>(R.id.purchase_content)
    private val orderIdTv by view<TextView>(R.id.order_id)
    private val orderDateTv by view<TextView>(R.id.order_date)
    private val productsRv by view<RecyclerView>(R.id.products_recycler)
    private val shipmentTv by view<TextView>(R.id.shipment_price)
    private val discountTv by view<TextView>(R.id.discount_amount)
    private val commentTv by view<TextView>(R.id.purchase_comment)

    abstract fun setToolbarTitle(title: String?)

    abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    @StringRes
    abstract fun getOrderDateStringRes(): Int

    @StringRes
    abstract fun getOrderIdStringRes(): Int

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.ORDER_DETAILS))
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        productAdapter = MyPurchaseInfoProductAdapter(menuController)
        initRecycler(productsRv, productAdapter)
        load()
    }

    /**
     * The id is read on every load, so refresh asks for the same purchase again.
     */
    override fun requestInfo() = presenter.requestPurchaseProduct(arguments!!.getInt(PURCHASE_ID_EXTRA))

    override fun onPurchaseReceived(model: PurchaseModel) {
        refreshLayout.isRefreshing = false
        content.setVisible(true)
        initContent(model)
    }

    open fun initContent(model: PurchaseModel) {
        // The order id and date go into string templates chosen by the subclass. The id is passed
        // as text, so id 1042 fills its template as 1042, and a missing date still fills the date
        // template.
        orderIdTv.text = getString(getOrderIdStringRes(), model.id.toString())
        orderDateTv.text = getString(getOrderDateStringRes(), model.createdDate ?: "")
        productAdapter.setModelList(model.products)
        // Shipping and discount texts are built by the subclass from the model and its currency.
        // Shipping is always shown, but discount only when it is nonzero, so 0.0 hides its line
        // and 3.0 shows it.
        shipmentTv.text = getShipmentPrice(model, model.currency)
        discountTv.text = getDiscountAmount(model, model.currency)
        discountTv.setVisible(model.discount != 0.0)
        commentTv.text = model.comment
        // The comment line is hidden when the comment is null or empty.
        commentTv.setVisible(!model.comment.isNullOrEmpty())
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) = onRequestError(errorId, errorMsg)
}
