/*
 * Lists purchased products for the purchase details and leaves the concrete view holder to the
 * main template, which builds it from the parent and the menu controller. Rows are bound through
 * the shared base holder type, and setModelList replaces the data and redraws all rows.
 */
package com.ralvevex.newapp12653.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.PurchaseAppProduct
import com.ralvevex.newapp12653.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

class MyPurchaseInfoProductAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val modelList = ArrayList<PurchaseAppProduct>()

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }

    /**
     * viewType is not passed on, so the template alone decides which holder each row gets.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder {
        return menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }
}
