/*
 * Compares the password field with its confirmation field. A mismatch puts the error on the
 * password layout, or shows an error toast when there is no layout, and then focuses the
 * confirmation field.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.toast.showErrorToast

class ConfirmPasswordValidator(
        private val passwordLayout: TextInputLayout?,
        private val passwordEdit: EditText,
        private val confirmPasswordEdit: EditText
) : BaseValidator {

    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        // Raw text is compared without trimming, so "abc" and "abc " count as a mismatch.
        return if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }

            // Focus goes to the confirmation field, even though the error is shown on the password
            // layout.
            confirmPasswordEdit.requestFocus()
            false
        } else {
            passwordLayout?.error = null
            true
        }
    }
}
