package com.ralvevex.newapp12653.recycler.util

import android.graphics.Paint
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.tool.ShopPriceExtractor
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.currentCurrency
import com.ralvevex.newapp12653.util.formatPrice

/**
 * The menu's currency when the app still offers it, otherwise the first offered one.
 */
fun getValidCurrency(menuController: MenuController): Currency = menuController.currentCurrency()

/**
 * Fills the price views of a product row. Hidden prices hide them all. A product with dimensions
 * shows "from" its cheapest dimension; a discounted price shows the old price struck through.
 */
fun showListProductPrices(isPricesHidden: Boolean, model: ProductModel, currency: Currency,
                          startFromLabel: TextView?, priceTv: TextView, oldPriceTv: TextView?) {
    if (isPricesHidden) {
        startFromLabel?.setVisible(false)
        priceTv.text = ""
        oldPriceTv?.setVisible(false)
        return
    }
    val dimension = model.dimensions?.minBy { ShopPriceExtractor.extractWithDiscount(it.prices, currency.id, it.discount) }
    val prices = dimension?.prices ?: model.prices
    val discount = dimension?.discount ?: model.discount
    val fullPrice = ShopPriceExtractor.extract(prices, currency.id)
    val price = ShopPriceExtractor.extractWithDiscount(prices, currency.id, discount)

    val hasManyPrices = (model.dimensions?.size ?: 0) > 1
    startFromLabel?.setVisible(hasManyPrices)
    priceTv.text = if (hasManyPrices && startFromLabel == null)
        priceTv.context.getString(R.string.PRICE_FROM, formatPrice(currency, price)) else formatPrice(currency, price)

    oldPriceTv?.let {
        it.setVisible(discount > 0)
        it.text = formatPrice(currency, fullPrice)
        it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
