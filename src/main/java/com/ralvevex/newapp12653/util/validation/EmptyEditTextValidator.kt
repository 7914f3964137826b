/*
 * Rejects an EditText whose trimmedText is empty. The error is shown on the optional layout, or as
 * an error toast when there is no layout, and the field is focused. When the field is filled, any
 * layout error is cleared.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import com.ralvevex.newapp12653.util.extension.android.trimmedText
import com.ralvevex.newapp12653.util.toast.showErrorToast

/**
 * editLayout has a default but comes before the required parameters, so Kotlin callers that leave
 * it out must name the later arguments.
 */
class EmptyEditTextValidator(
        private val editLayout: TextInputLayout? = null,
        private val editText: EditText,
        @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        return if (editText.trimmedText().isEmpty()) {
            if (editLayout != null) {
                // The layout's own resources resolve the message id.
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }

            editText.requestFocus()
            false
        } else {
            editLayout?.error = null

            true
        }
    }
}
