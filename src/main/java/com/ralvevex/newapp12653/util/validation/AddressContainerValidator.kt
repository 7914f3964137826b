/*
 * Adapts a BaseAddressContainer to BaseValidator, so its areInputsValid check runs alongside other
 * validators.
 */
package com.ralvevex.newapp12653.util.validation

import com.ralvevex.newapp12653.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(
        private val addressContainer: BaseAddressContainer
) : BaseValidator {

    override fun isValid() = addressContainer.areInputsValid()
}
