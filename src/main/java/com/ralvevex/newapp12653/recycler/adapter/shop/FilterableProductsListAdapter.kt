package com.ralvevex.newapp12653.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

/**
 * Paged product list that can be filtered by name. filterQueue is the current query; the shown
 * items are the loaded products whose name contains it (all of them for an empty query).
 */
abstract class FilterableProductsListAdapter<VH : RecyclerView.ViewHolder>(protected val menuController: MenuController)
    : RecyclerView.Adapter<VH>() {

    private val allProducts = mutableListOf<ProductModel>()
    protected val products = mutableListOf<ProductModel>()

    var filterQueue: String = ""
        private set

    protected abstract fun bind(holder: VH, product: ProductModel)

    fun setData(data: List<ProductModel>) {
        allProducts.clear()
        allProducts.addAll(data)
        applyFilter()
    }

    fun appendData(data: List<ProductModel>) {
        allProducts.addAll(data)
        applyFilter()
    }

    fun filterList(query: String) {
        filterQueue = query.trim()
        applyFilter()
    }

    /**
     * Replaces the loaded product with the same id.
     */
    fun updateProduct(product: ProductModel) {
        val index = allProducts.indexOfFirst { it.id == product.id }
        if (index >= 0) {
            allProducts[index] = product
            applyFilter()
        }
    }

    fun isEmpty() = products.isEmpty()

    /**
     * Id of the last loaded product, the anchor of the next page; null when nothing is loaded.
     */
    fun getLastItemId(): Int? = allProducts.lastOrNull()?.id

    private fun applyFilter() {
        products.clear()
        products.addAll(if (filterQueue.isEmpty()) allProducts
        else allProducts.filter { it.name.orEmpty().contains(filterQueue, ignoreCase = true) })
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: VH, position: Int) = bind(holder, products[position])
}
