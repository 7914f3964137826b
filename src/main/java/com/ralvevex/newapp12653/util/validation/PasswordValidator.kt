/*
 * Checks only the password's length. The error goes to the TextInputLayout when one was given,
 * otherwise into a toast, and the field gets focus.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.toast.showErrorToast

/** A password needs at least MIN_LENGTH characters. */
class PasswordValidator @JvmOverloads constructor(
        private val passwordEdit: EditText,
        private val passwordLayout: TextInputLayout? = null
) : BaseValidator {

    override fun isValid(): Boolean {
        // Counts every character, spaces included: 5 characters fail and 6 pass.
        return if (passwordEdit.text.length < MIN_LENGTH) {
            val message = passwordEdit.resources.getString(R.string.WRONG_PASSWORD_VALIDATION, MIN_LENGTH)
            if (passwordLayout != null) {
                passwordLayout.error = message
            } else {
                showErrorToast(passwordEdit.context, null, message)
            }
            passwordEdit.requestFocus()
            false
        } else {
            // Clears an earlier error once the length is enough, so an old message doesn't stay
            // after the fix.
            passwordLayout?.error = null
            true
        }
    }

    companion object {
        const val MIN_LENGTH = 6
    }
}
