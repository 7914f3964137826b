/*
 * Flags an empty TextView by setting its error text and focusing it.
 */
package com.ralvevex.newapp12653.util.validation

import android.support.annotation.StringRes
import android.widget.TextView

class EmptyTextViewValidator(
        private val tv: TextView,
        @StringRes private val errorMsgId: Int
) : BaseValidator {

    /**
     * lazy resolves the message only on the first failure and reuses it after that.
     */
    private val errorMsgString: String by lazy { tv.resources.getString(errorMsgId) }

    override fun isValid(): Boolean {
        // The text is checked as is, without trimming.
        return if (tv.text.isEmpty()) {
            tv.error = errorMsgString
            tv.requestFocus()

            false
        } else {
            true
        }
    }
}
