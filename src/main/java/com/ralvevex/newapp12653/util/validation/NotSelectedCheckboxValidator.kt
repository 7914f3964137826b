/*
 * Requires a CheckBox to be checked, using a separate TextView to show or hide the error message.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.annotation.StringRes
import android.widget.CheckBox
import android.widget.TextView
import com.ralvevex.newapp12653.util.extension.android.setVisible

class NotSelectedCheckboxValidator(
        private val cb: CheckBox,
        private val tvWithErrorMsg: TextView,
        @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        return if (!cb.isChecked) {
            // The error TextView is shown and filled on every failed check, then focus moves to
            // the checkbox.
            tvWithErrorMsg.setVisible(true)
            tvWithErrorMsg.text = tvWithErrorMsg.resources.getString(errorMsgId)
            cb.requestFocus()

            false
        } else {
            // A passing check hides the error view again, so it reflects only the latest result.
            tvWithErrorMsg.setVisible(false)

            true
        }
    }
}
