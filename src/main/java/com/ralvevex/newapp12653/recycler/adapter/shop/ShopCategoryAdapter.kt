/*
 * Replaces its categories as a whole and leaves the row look to the shop template, which builds
 * each holder from isInternalCategory. Each holder then binds its own category.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.recycler.holder.shop.category.BaseShopCategoryViewHolder

/**
 * Shop categories; the template picks the row look (internal categories get the name-only row).
 */
class ShopCategoryAdapter(private val menuController: MenuController,
                          private val isInternalCategory: Boolean) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val categories = mutableListOf<ShopCategoryModel>()

    fun addAll(categories: List<ShopCategoryModel>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }

    fun isEmpty() = categories.isEmpty()

    override fun getItemCount() = categories.size

    /**
     * isInternalCategory is fixed for the adapter, so the template gets the same flag for every
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder =
            menuController.shopTemplate.createShopCategoriesViewHolder(LayoutInflater.from(parent.context), parent,
                    menuController, isInternalCategory)

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) = holder.bind(categories[position])
}
