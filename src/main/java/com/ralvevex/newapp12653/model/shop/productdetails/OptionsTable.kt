package com.ralvevex.newapp12653.model.shop.productdetails

import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

/**
 * The dimensions of a product seen as a table: each dimension is a row, each option name a
 * column. At most one value per column is selected; a value is disabled when no row holds it
 * together with the values selected in the other columns.
 */
class OptionsTable(private val dimensions: List<Dimension>) {

    enum class OptionState { SELECTED, ENABLED, DISABLED }

    /** Option name -> its distinct values, in the order they first appear. */
    val nameToCardinal: Map<String, List<Option>> = LinkedHashMap<String, MutableList<Option>>().apply {
        dimensions.forEach { dimension ->
            dimension.options.forEach { option ->
                val values = getOrPut(option.name) { mutableListOf() }
                if (values.none { it.value == option.value }) values.add(option)
            }
        }
    }

    private val selected = LinkedHashMap<String, Option>()

    /** The row matching every column's selection; null while a column is unselected. */
    val selectedRow: Dimension?
        get() = if (hasUnselectedOption) null else dimensions.firstOrNull { matches(it, selected.values) }

    val hasUnselectedOption: Boolean
        get() = nameToCardinal.keys.any { !selected.containsKey(it) }

    /** Selects the option, or unselects it when it is already selected. */
    fun toggleOption(option: Option) {
        if (selected[option.name]?.value == option.value) {
            selected.remove(option.name)
        } else {
            selected[option.name] = option
        }
    }

    fun getOptionState(option: Option): OptionState {
        if (selected[option.name]?.value == option.value) return OptionState.SELECTED
        val others = selected.values.filter { it.name != option.name } + option
        return if (dimensions.any { matches(it, others) }) OptionState.ENABLED else OptionState.DISABLED
    }

    private fun matches(dimension: Dimension, options: Collection<Option>): Boolean =
            options.all { option -> dimension.options.any { it.name == option.name && it.value == option.value } }
}
