package com.ralvevex.newapp12653.model.settings

import com.ralvevex.newapp12653.model.shop.purchase.PaymentProviderType

/**
 * A payment provider enabled for the app (AppSettings.paymentProviders).
 */
data class PaymentProvider(val type: PaymentProviderType,
                           val name: String?)
