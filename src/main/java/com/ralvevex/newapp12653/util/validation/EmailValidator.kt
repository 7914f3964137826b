/*
 * Validates an email EditText with isValidEmail and reports a failure in one of three ways, chosen
 * in order: the TextInputLayout error, a separate error TextView, or the field itself. Stroke
 * tinting happens only when both colors are non-zero, so the default 0 values turn it off. Every
 * failure uses the EMPTY_FIELD text and focuses the field. Success removes the tint and clears the
 * layout error or hides the error view.
 */
package com.ralvevex.newapp12653.util.validation

import android.graphics.PorterDuff
import android.support.annotation.ColorInt
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.showErrorToast

class EmailValidator @JvmOverloads constructor(
        private val emailEdit: EditText,
        private val emailLayout: TextInputLayout? = null,
        private val emailErrorView: TextView? = null,
        @ColorInt private val defaultStrokeColor: Int = 0,
        @ColorInt private val errorStrokeColor: Int = 0
) : BaseValidator {

    private val resources = emailEdit.resources

    override fun isValid(): Boolean {
        if (!isValidEmail(emailEdit.text.toString())) {
            if (emailLayout != null) {
                emailLayout.error = resources.getString(R.string.EMPTY_FIELD)
            } else if (emailErrorView != null) {
                with(emailErrorView) {
                    setVisible(true)
                    text = emailErrorView.resources.getString(R.string.EMPTY_FIELD)
                }

                // Error-view mode tints through colorizeBackgroundStroke, and only when a
                // background exists and both colors are set.
                if (emailEdit.background != null && defaultStrokeColor != 0
                        && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                if (emailEdit.background != null && defaultStrokeColor != 0
                        && errorStrokeColor != 0) {
                    // mutate() gives this field its own drawable state, so the SRC_ATOP tint does
                    // not spread to other views that share the background.
                    emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                    // With no other place to show it, the error text replaces the hint and takes
                    // the error color.
                    emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                    emailEdit.setHintTextColor(errorStrokeColor)
                } else {
                    // The toast is the last resort: there is no layout, no error view and no tint
                    // colors.
                    showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                }
            }
            emailEdit.requestFocus()

            return false
        } else {
            if (emailLayout != null) {
                emailLayout.error = null
            } else if (emailErrorView != null) {
                emailErrorView.setVisible(false)

                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            } else {
                // The tint is reset to the default color under the same background and color
                // conditions used on failure.
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                }
            }

            return true
        }
    }
}
