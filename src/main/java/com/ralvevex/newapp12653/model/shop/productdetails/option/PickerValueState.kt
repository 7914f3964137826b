/*
 * Whether a picker value is picked; Option.pickerValueState starts at NOT_SELECTED.
 */
package com.ralvevex.newapp12653.model.shop.productdetails.option

enum class PickerValueState {
    NOT_SELECTED, SELECTED
}
