/*
 * Shows one component of a purchased product as its name and quantity. A component uses the same
 * model type as the product itself.
 */
package com.ralvevex.newapp12653.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.PurchaseAppProduct

/** A component (ingredient) of a purchased product: name and quantity. */
class MyPurchaseInfoIngredientViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val nameTv = itemView.findViewById<TextView>(R.id.ingredient_name)
    private val quantityTv = itemView.findViewById<TextView>(R.id.ingredient_quantity)

    fun bindModel(ingredient: PurchaseAppProduct) {
        nameTv.text = ingredient.name
        // Uses the same QUANTITY_X resource as the product row, so both show quantities the same
        // way.
        quantityTv.text = itemView.resources.getString(R.string.QUANTITY_X, ingredient.quantity)
    }
}
