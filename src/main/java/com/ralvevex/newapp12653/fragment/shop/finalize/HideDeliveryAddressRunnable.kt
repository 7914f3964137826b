/*
 * Hides a delivery address container when run; ShowDeliveryAddressRunnable is its counterpart, so
 * either can be handed over as a Runnable.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.deliveryaddress.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer): Runnable {

    override fun run() {
        container.setVisible(false)
    }
}
