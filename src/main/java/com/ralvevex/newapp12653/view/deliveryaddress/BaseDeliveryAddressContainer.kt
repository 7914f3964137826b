/*
 * Extends the address container with a delivery company text view that shows the chosen delivery,
 * reports clicks to a caller-supplied callback and must be non-empty to pass validation. The
 * superclass init runs first, so validationHelper already exists when the extra validator is
 * added.
 */
package com.ralvevex.newapp12653.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseAddressContainer(context, attrs, defStyleAttr) {
    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)
    /**
     * The getter returns the stored field, not the view's current text; the setter updates both.
     */
    var delivery: String? = null
        get
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    init {
        // Runs after the base container has inflated its layout, so overrides can reach the
        // inflated views.
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    abstract fun setMandatoryViews()

    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryCompanyNameTv.setOnClickListener { deliveryListener() }
    }
}
