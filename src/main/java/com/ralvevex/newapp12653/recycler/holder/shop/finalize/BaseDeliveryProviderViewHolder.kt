/*
 * Shows one delivery provider row with its name and its shipping price in the given currency.
 * Subclasses can mark the row as selected or not selected by overriding two hooks. bind calls the
 * hook first and then fills the text views.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.finalize

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.newapp12653.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.newapp12653.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val deliveryPriceTv: TextView = rootView.findViewById(R.id.deliveryPriceTv)
    protected val deliveryNameTv: TextView = rootView.findViewById(R.id.delivery_name)

    private lateinit var deliveryProvider: DeliveryProvider

    @CallSuper
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        // The selection hook runs before the text is set. The base hooks do nothing, so a plain
        // holder shows no selection state at all.
        if (isSelected) selectItem() else unSelectItem()
        this.deliveryProvider = provider
        deliveryNameTv.text = provider.name
        // The price is looked up by the currency's id, so a provider shows the shipping price that
        // matches the currency passed in.
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    protected open fun selectItem() {
        //stub
    }

    protected open fun unSelectItem() {
        //stub
    }
}
