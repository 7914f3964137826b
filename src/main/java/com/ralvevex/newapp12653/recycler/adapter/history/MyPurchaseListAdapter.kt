/*
 * Holds the purchases in order and binds each row with the order number, the creation date and the
 * formatted total. Tapping a row opens the purchase details by id. Tapping delete only posts
 * PurchaseDeleteEvent; the row leaves the list when deletePurchase is later called with that id.
 */
package com.ralvevex.newapp12653.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.formatPrice
import org.greenrobot.eventbus.EventBus

/**
 * The user's purchases: order number, date and total. A row opens the purchase; its delete button
 * posts PurchaseDeleteEvent.
 */
class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyPurchaseListAdapter.PurchaseViewHolder>() {

    private val purchases = ArrayList<PurchaseModel>()

    /**
     * isPagination = false replaces the list and true appends; every row is rebound.
     */
    fun updatePurchases(newPurchases: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) purchases.clear()
        purchases.addAll(newPurchases)
        notifyDataSetChanged()
    }

    fun deletePurchase(purchaseId: Int) {
        // Matches by id and removes only the first match; an unknown id does nothing.
        val index = purchases.indexOfFirst { it.id == purchaseId }
        if (index != -1) {
            purchases.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PurchaseViewHolder(parent.inflate(R.layout.item_my_history))

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) = holder.bind(purchases[position])

    override fun getItemCount() = purchases.size

    /**
     * Inner, so the holder can reach the adapter's menuController.
     */
    inner class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTv = itemView.findViewById<TextView>(R.id.history_title)
        private val dateTv = itemView.findViewById<TextView>(R.id.history_date)
        private val priceTv = itemView.findViewById<TextView>(R.id.history_price)
        private val deleteIv = itemView.findViewById<ImageView>(R.id.history_delete)

        fun bind(purchase: PurchaseModel) {
            // The id goes in as text; for example, id 42 fills the string's placeholder with 42.
            titleTv.text = itemView.resources.getString(R.string.ORDER_ID_WITH_NUMBER, purchase.id.toString())
            dateTv.text = purchase.createdDate
            // formatPrice combines the purchase's own currency with its price.
            priceTv.text = formatPrice(purchase.currency, purchase.price)
            itemView.setOnClickListener { menuController.navigationController.goPurchaseInfo(purchase.id) }
            // Set on every bind, so a recycled row always shows the delete button.
            deleteIv.visibility = View.VISIBLE
            deleteIv.setOnClickListener { EventBus.getDefault().post(PurchaseDeleteEvent(purchase)) }
        }
    }
}
