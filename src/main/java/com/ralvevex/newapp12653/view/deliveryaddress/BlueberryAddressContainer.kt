/*
 * A concrete address container without delivery fields; it only supplies the layout that the base
 * class inflates during construction.
 */
package com.ralvevex.newapp12653.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.newapp12653.R

class BlueberryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseAddressContainer(context, attrs, defStyleAttr) {
    override fun getLayoutRes() = R.layout.content_address_inputs_blueberry
}
