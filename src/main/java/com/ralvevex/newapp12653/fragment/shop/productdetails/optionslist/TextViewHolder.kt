/*
 * Shows a text option as a button labelled with the option's value. The text color list is applied
 * once, when the holder is created, so the label color follows the view's state without being set
 * again on each bind.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.OptionsTable
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

class TextViewHolder(root: View,
                     backgroundColors: ColorStateList,
                     textColors: ColorStateList,
                     onClick: (Option) -> Unit) : ItemViewHolder(root, backgroundColors, onClick) {

    private val button: TextView = root.findViewById<TextView>(R.id.button)
            .apply { setTextColor(textColors) }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // The base binding with the option and its state runs before the label is set.
        super.bind(optionModel, optionState)
        button.text = optionModel.value
    }

}
