/*
 * Blueberry-styled purchase details screen, built on BaseMyPurchaseInfoFragment with its own
 * layout, string and divider resources. It adds the toolbar and status bar styling, fills a single
 * combined total line, and wraps the shipping and discount amounts in labelled text templates.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    /**
     * The toolbar layout view is what gets passed as the status bar argument when the toolbar is
     * styled.
     */
    private val statusBar by view<View>(R.id.my_purchase_info_toolbar_layout)
    private val purchaseTotalInfo by view<TextView>(R.id.purchase_total_info)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    /**
     * Runs the base content setup first, then adds one summary line. For example, three products
     * pick the plural form for quantity 3, with 3 as its argument, and that text goes into
     * TOTAL_PURCHASE_INFO along with the formatted total price.
     */
    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val productsCount = model.products.size
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
            resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount),
            formatPrice(model.currency, model.price))
    }

    /**
     * Shipping and discount both put the currency-formatted amount inside a labelled string
     * template rather than returning the bare value.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_blueberry

    override fun getOrderDateStringRes(): Int = R.string.ORDER_DATE_WITH_TEXT

    override fun getOrderIdStringRes(): Int = R.string.ORDER_ID_WITH_NUMBER

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    companion object {

        /**
         * The purchase id travels in the arguments bundle, which Android keeps when it recreates
         * the fragment through its no-argument constructor.
         */
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            val fragment = BlueberryMyPurchaseInfoFragment()
            fragment.arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            return fragment
        }
    }
}
