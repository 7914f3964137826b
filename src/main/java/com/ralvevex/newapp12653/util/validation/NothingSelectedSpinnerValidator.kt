/*
 * Fails while the spinner is on position 0. On failure it shows the error toast and moves focus to
 * the spinner.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.annotation.StringRes
import android.widget.Spinner
import com.ralvevex.newapp12653.util.toast.showErrorToast

/** Fails while the spinner shows its "nothing selected" row (position 0). */
class NothingSelectedSpinnerValidator(
        private val spinner: Spinner,
        @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        // <= 0 also catches AdapterView.INVALID_POSITION (-1), when nothing is selected at all.
        if (spinner.selectedItemPosition <= 0) {
            showErrorToast(spinner.context, errorMsgId)
            spinner.requestFocus()
            return false
        }
        return true
    }
}
