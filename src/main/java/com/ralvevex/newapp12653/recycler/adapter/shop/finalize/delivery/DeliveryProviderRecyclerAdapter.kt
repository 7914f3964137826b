/*
 * Lists delivery providers as a single-choice list, with holders built by the shop template.
 * lastSelectedPosition starts at 0, so the first row shows as selected before any click. A click
 * redraws the old and new rows and passes the chosen provider to the listener.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop.finalize.delivery

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.newapp12653.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

class DeliveryProviderRecyclerAdapter(private val menuController: MenuController,
                                      private val onSelectProviderListener: (DeliveryProvider) -> Unit) :
        RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    private val deliveryProviders = ArrayList<DeliveryProvider>()

    private var lastSelectedPosition: Int = 0

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        holder.bind(deliveryProviders[position], menuController.getCurrency(), lastSelectedPosition == position)
        // The position is captured at bind time, so the click uses the row index from the last
        // bind.
        holder.itemView.setOnClickListener({ onItemClicked(position) })
    }

    /**
     * The second parameter receives the view type, which is ignored because there is only one
     * holder kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseDeliveryProviderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val shopTemplate: AbstractShopTemplate = menuController.getShopTemplate()
        return shopTemplate.getDeliveryProviderViewHolder(inflater, parent)
    }

    override fun getItemCount() = deliveryProviders.size

    /**
     * A null list leaves the current providers and the selection unchanged.
     */
    fun addAll(providers: ArrayList<DeliveryProvider>?) {
        if (providers != null) {
            deliveryProviders.clear()
            deliveryProviders.addAll(providers)
            notifyDataSetChanged()
        }
    }

    private fun onItemClicked(position: Int) {
        // The redraws run on a later layout pass, after lastSelectedPosition is updated. For
        // example, with row 0 selected, a click on row 2 redraws rows 2 and 0, and row 2 becomes
        // the highlighted one.
        selectItem(position)
        onSelectProviderListener(deliveryProviders[position])
        lastSelectedPosition = position
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
    }
}
