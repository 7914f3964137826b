/*
 * Replaces its descriptions as a whole and binds each one to a row inflated from the shop
 * template's layout. The title view is hidden when the title is null or empty.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * The titled paragraphs of a product's details; the row layout comes from the shop template.
 */
class AboutProductRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<AboutProductRecyclerAdapter.ViewHolder>() {

    private val descriptions = mutableListOf<Description>()

    fun updateList(list: List<Description>) {
        descriptions.clear()
        descriptions.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = descriptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflate(menuController.shopTemplate.aboutProductItemLayoutId))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val description = descriptions[position]
        // Hidden rather than left blank, so an untitled paragraph takes no title space; the text
        // is still set.
        holder.titleTv.setVisible(!description.title.isNullOrEmpty())
        holder.titleTv.text = description.title
        holder.descriptionTv.text = description.description
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.about_product_title)
        val descriptionTv: TextView = itemView.findViewById(R.id.about_product_description)
    }
}
