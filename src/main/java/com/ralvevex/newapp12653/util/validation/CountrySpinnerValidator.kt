/*
 * Rejects a spinner whose current position equals the given no-selection position, showing an INFO
 * toast and focusing the spinner.
 */
package com.ralvevex.newapp12653.util.validation

import android.widget.Spinner
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showToast

class CountrySpinnerValidator(
        private val countrySpinner: Spinner,
        private val nothingSelectedId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        // nothingSelectedId is compared with a position, not an item id; for a placeholder in the
        // first row, pass 0.
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()

            return false
        }

        return true
    }
}
