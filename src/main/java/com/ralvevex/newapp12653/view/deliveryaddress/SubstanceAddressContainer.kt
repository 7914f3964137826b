/*
 * Picks the substance address-input layout for BaseAddressContainer, with no mandatory-field
 * marking, unlike the delivery-address variants beside it.
 */
package com.ralvevex.newapp12653.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.newapp12653.R

class SubstanceAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseAddressContainer(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return R.layout.content_address_inputs_substance
    }

}
