/*
 * Supplies one delivery-address form variant to BaseDeliveryAddressContainer: its own blueberry
 * layout resource, and red mandatory marking for five labels.
 */
package com.ralvevex.newapp12653.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    /**
     * Marks the delivery company, country, city, address and zip code labels as required, in red.
     */
    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes(): Int {
        return R.layout.content_delivery_address_inputs_blueberry
    }

}
