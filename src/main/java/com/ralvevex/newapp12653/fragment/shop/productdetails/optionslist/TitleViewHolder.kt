/*
 * Holds a group title row, looking up its TextView once in the constructor so that bind only has
 * to set the group name.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.optionslist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R

class TitleViewHolder : RecyclerView.ViewHolder {

    val title: TextView

    constructor(root: View) : super(root) {
        title = root.findViewById<TextView>(R.id.title)
    }

    fun bind(name: String) {
        title.text = name
    }
}
