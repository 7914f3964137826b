/*
 * Substance-styled purchase details screen, built on BaseMyPurchaseInfoFragment with its own
 * layout, string and divider resources. The toolbar is a custom SubstanceToolbarLayout that also
 * receives the title. The summary shows the item count and the total price in two separate views,
 * and shipping and discount appear as bare formatted amounts.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val productsCount by view<TextView>(R.id.products_count)
    private val purchasePrice by view<TextView>(R.id.purchase_price)

    /**
     * The helper is given both the custom layout and the standard toolbar, but the title is later
     * set on the custom layout only.
     */
    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        substanceToolbar.setTitle(title)
    }

    /**
     * After the base setup, a model with two products sets products_count to the plural form for
     * quantity 2, with 2 as its argument. purchase_price receives only the formatted total, with
     * no label.
     */
    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val productCount = model.products.size
        productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productCount, productCount)
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    /**
     * Returns just the formatted amount, since the layout presumably labels it elsewhere.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.shipmentPrice)
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.discount)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_substance

    override fun getOrderDateStringRes(): Int = R.string.DATE_WITH_TEXT

    override fun getOrderIdStringRes(): Int = R.string.ID_WITH_NUMBER

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    companion object {

        /**
         * The purchase id goes into the arguments bundle rather than a constructor, so it survives
         * recreation of the fragment.
         */
        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            val fragment = SubstanceMyPurchaseInfoFragment()
            fragment.arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            return fragment
        }
    }
}
