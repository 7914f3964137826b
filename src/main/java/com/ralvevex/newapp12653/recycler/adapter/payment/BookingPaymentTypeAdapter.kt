package com.ralvevex.newapp12653.recycler.adapter.payment

import com.ralvevex.newapp12653.activity.menu.MenuController

/**
 * Providers for a booking paid by card.
 */
class BookingPaymentTypeAdapter(menuController: MenuController, onPaymentProviderSelected: (Int) -> Unit)
    : BasePaymentTypeAdapter(menuController, onPaymentProviderSelected)
