/*
 * Shows the shop's selected product options as a list of rows and keeps that list as the single
 * source of what is selected. Rows whose option type is COLOR get the template's color holder, and
 * every other type gets its text holder. addAll replaces the whole list and redraws it.
 * addOrRemoveOption toggles one option and keeps at most one option per name, but it calls no
 * notify method, so callers must refresh the view themselves. setPreviousSelectedOptions marks the
 * held options as SELECTED when a given dimension model offers them.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.newapp12653.model.shop.DimensionsModel
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.model.shop.productdetails.option.OptionType
import com.ralvevex.newapp12653.model.shop.productdetails.option.PickerValueState
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(private val template: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }

    val selectedOptions: ArrayList<Option> = ArrayList()

    fun addAll(optionList: List<Option>) {
        selectedOptions.clear()
        selectedOptions.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * For each model, an option is marked only if the model's options contain it by equality and
     * also hold an option with the same value. When isUpdateSelected is true, the whole list is
     * redrawn once per model, and an empty model list triggers no redraw.
     */
    fun setPreviousSelectedOptions(availableDimensionValues: List<DimensionsModel>, isUpdateSelected: Boolean) {
        availableDimensionValues.forEach {
            val availableOptions = it.options
            selectedOptions.filter { availableOptions.contains(it) }.forEach { selectedOption ->
                if (availableOptions.any { it.value == selectedOption.value }) {
                    selectedOption.pickerValueState = PickerValueState.SELECTED
                }
            }
            if (isUpdateSelected) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * isSelected is the option's current state, so true removes it and false adds it through
     * cleverAdd.
     */
    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            cleverAdd(option)
        }
    }

    // Replaces any selected option that has the same name with the given one
    private fun cleverAdd(optionToAdd: Option) {
        // The matches are copied before removeAll, and every option with that name goes,
        // duplicates included. For example, [Size S, Color red] plus Size M gives [Color red, Size
        // M].
        val optionsToRemove = ArrayList<Option>(selectedOptions.filter { it.name == optionToAdd.name })
        selectedOptions.removeAll(optionsToRemove)
        selectedOptions.add(optionToAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An unknown view type throws, so getItemViewType must only return the two constants.
        return when (viewType) {
            VIEW_TYPE_TEXT -> template.getDimensionTextViewHolder(inflater, parent)
            VIEW_TYPE_COLOR -> template.getDimensionColorViewHolder(inflater, parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType: Int = getItemViewType(position)
        val itemCount: Int = getItemCount()
        // The holder uses isLastItem to style the final row differently.
        val isLastItem = position == itemCount - 1

        val option = selectedOptions[position]
        when (viewType) {
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(option, isLastItem)
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(option, isLastItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every OptionType, so a new enum value will not compile until it is
        // mapped to a view type.
        val optionType = selectedOptions[position].type
        return when (optionType) {
            OptionType.SIZE, OptionType.WIDTH, OptionType.HEIGHT, OptionType.CUSTOM, OptionType.LENGTH,
            OptionType.VOLUME, OptionType.WEIGHT, OptionType.DIAGONAL
            -> VIEW_TYPE_TEXT
            OptionType.COLOR -> VIEW_TYPE_COLOR
        }
    }

    override fun getItemCount() = selectedOptions.size

}
