/*
 * Checks a phone EditText with isValidCellPhone. On failure it puts the message on the layout, or
 * shows an error toast when there is no layout, and focuses the field. On success it clears any
 * layout error.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.trimmedText
import com.ralvevex.newapp12653.util.toast.showErrorToast

class CellPhoneValidator(
        private val phoneLayout: TextInputLayout?,
        private val phoneEdit: EditText
) : BaseValidator {

    /**
     * Resolved once when the validator is built, so the EditText's resources must be reachable at
     * construction.
     */
    private val errorMsg = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        return if (!isValidCellPhone(phoneEdit.trimmedText())) {
            if (phoneLayout != null) {
                phoneLayout.error = errorMsg
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }

            // Focus moves to the rejected field so the user lands on it.
            phoneEdit.requestFocus()
            false
        } else {
            phoneLayout?.error = null

            true
        }
    }
}
