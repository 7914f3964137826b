/*
 * Makes a delivery address container visible when run, undoing HideDeliveryAddressRunnable; the
 * container stays referenced for as long as the runnable lives.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.deliveryaddress.BaseDeliveryAddressContainer

internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer): Runnable {

    override fun run() {
        container.setVisible(true)
    }
}
