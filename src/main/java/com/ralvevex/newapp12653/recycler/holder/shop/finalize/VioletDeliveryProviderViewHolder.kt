/*
 * Shows the selection state by putting a violet selected or unselected icon at the start of the
 * provider name, in place of the base class's empty hooks.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.newapp12653.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {
    override fun selectItem() {
        // The zeros leave the top, right and bottom drawable slots empty. Only the left icon
        // changes between the two states.
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
