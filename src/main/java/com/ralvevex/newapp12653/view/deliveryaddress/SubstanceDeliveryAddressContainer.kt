/*
 * Supplies a delivery-address form variant to BaseDeliveryAddressContainer: the substance layout
 * resource, with mandatory labels marked in black.
 */
package com.ralvevex.newapp12653.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.showTextViewsAsMandatoryBlack

class SubstanceDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        // Same five required labels as the blueberry variant, but styled black instead of red.
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes(): Int {
        return R.layout.content_delivery_address_inputs_substance
    }

}
