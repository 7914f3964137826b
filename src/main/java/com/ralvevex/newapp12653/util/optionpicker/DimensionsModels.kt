package com.ralvevex.newapp12653.util.optionpicker

import com.ralvevex.newapp12653.model.shop.DimensionsModel
import com.ralvevex.newapp12653.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.model.shop.productdetails.option.PickerValueState

/**
 * Groups the options of the product's dimensions by option name. Each group holds the distinct
 * values still available with the selected values of the other names; the selected values are
 * marked SELECTED. With no selection every value is listed.
 */
fun getDimensionsModels(productModel: BaseProductModel, selectedOptions: List<Option>): List<DimensionsModel> {
    val dimensions = productModel.dimensions.orEmpty()
    val names = dimensions.flatMap { dimension -> dimension.options.map { it.name } }.distinct()
    return names.map { name ->
        val others = selectedOptions.filter { it.name != name }
        val options = dimensions
                .filter { dimension ->
                    others.all { selected -> dimension.options.any { it.name == selected.name && it.value == selected.value } }
                }
                .flatMap { dimension -> dimension.options.filter { it.name == name } }
                .distinctBy { it.value }
                .map { option ->
                    option.copy().apply {
                        pickerValueState = if (selectedOptions.any { it.name == name && it.value == option.value })
                            PickerValueState.SELECTED else PickerValueState.NOT_SELECTED
                    }
                }
        DimensionsModel(name, options)
    }
}
