package com.ralvevex.newapp12653.recycler.adapter.payment

import com.ralvevex.newapp12653.activity.menu.MenuController

/**
 * Providers for a shop purchase.
 */
class ShopPaymentTypeAdapter(menuController: MenuController, onPaymentProviderSelected: (Int) -> Unit)
    : BasePaymentTypeAdapter(menuController, onPaymentProviderSelected)
