/*
 * Shows a colour option. The base bind first sets the checked, enabled and click state, then the
 * icon is tinted with the colour parsed from the option's value.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.OptionsTable
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

class ColorViewHolder(
        root: View,
        backGroundColorStateList: ColorStateList,
        onClick: (Option) -> Unit
) : ItemViewHolder(root, backGroundColorStateList, onClick) {

    private val imageView: ImageView = root.findViewById(R.id.button)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // One state set maps to one colour, so the tint is simply the parsed value.
        // Color.parseColor throws IllegalArgumentException if value is not a colour string such as
        // "#RRGGBB".
        imageView.imageTintList = ColorStateList(arrayOf(intArrayOf(0)),
                intArrayOf(Color.parseColor(optionModel.value)))
    }
}
