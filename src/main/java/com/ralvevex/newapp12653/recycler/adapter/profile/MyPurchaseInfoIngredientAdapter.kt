/*
 * Lists purchased products one per row, inflating each row from the main template's purchase
 * ingredient layout and passing the menu controller to its holder. setModelList swaps in a new
 * list and redraws everything, and binding picks a row's product by its position.
 */
package com.ralvevex.newapp12653.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.PurchaseAppProduct
import com.ralvevex.newapp12653.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * Private and changed only through setModelList, so getItemCount and the bound positions
     * always refer to the same list.
     */
    private val modelList = ArrayList<PurchaseAppProduct>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder {
        return MyPurchaseInfoIngredientViewHolder(parent.inflate(menuController.mainTemplate.purchaseInfoProductIngredientLayoutId), menuController)
    }

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
