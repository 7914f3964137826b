package com.ralvevex.newapp12653.model.shop.purchase

/**
 * Answer to a purchase or booking. A redirectUrl (web payment) or parameters (Alipay order info)
 * mean a payment step is still needed.
 */
data class PurchaseResponse(var purchaseId: Int = 0,
                            var paymentProviderType: PaymentProviderType? = PaymentProviderType.NONE,
                            var redirectUrl: String? = null,
                            var parameters: String? = null)
