package com.ralvevex.newapp12653.model.shop.productdetails.option

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One option of a dimension, e.g. name "Size" with value "XL". Equality uses name, value and type
 * only; pickerValueState is the picker's local state.
 */
@Parcelize
data class Option(var name: String = "",
                  var value: String? = null,
                  var type: OptionType = OptionType.CUSTOM) : Parcelable {

    @IgnoredOnParcel
    @Transient
    var pickerValueState: PickerValueState = PickerValueState.NOT_SELECTED
}
