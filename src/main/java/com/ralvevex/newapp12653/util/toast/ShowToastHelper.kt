/*
 * Top-level helpers that show styled Toasty toasts and can be called from Kotlin or Java. Every
 * path ends in the String overload of showToast, which checks the length and picks the Toasty
 * style from ToastType. The resource-id overload resolves the text first, and showErrorToast
 * chooses between an id, a message and a fallback. The Context extensions only forward to these,
 * with this as the context.
 */
package com.ralvevex.newapp12653.util.toast

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast
import com.ralvevex.newapp12653.R
import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(
        context: Context,
        message: String,
        toastType: ToastType,
        length: Int = Toast.LENGTH_SHORT
) {
    // Only the two Toast constants pass; any other value, such as a raw duration like 3000, throws
    // before anything is shown.
    if (length != Toast.LENGTH_LONG && length != Toast.LENGTH_SHORT) {
        throw IllegalArgumentException("Toast length not support")
    }

    when (toastType) {
        // The trailing true is Toasty's icon flag; the normal style used for SIMPLE takes none.
        ToastType.ERROR -> Toasty.error(context, message, length, true).show()
        ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
        ToastType.INFO -> Toasty.info(context, message, length, true).show()
        ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
    }
}

@JvmOverloads
fun showToast(
        context: Context,
        @StringRes messageId: Int,
        toastType: ToastType,
        length: Int = Toast.LENGTH_SHORT
) {
    val message = context.getString(messageId)
    showToast(context, message, toastType, length)
}

@JvmOverloads
fun showErrorToast(
        context: Context,
        errorId: Int? = null,
        errorMsg: String? = null
) {
    // errorId wins when both are given, and the toast always uses the short length; with neither
    // given, the generic server error string is used.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        (errorMsg
                ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)).let { errorMsg ->
            // A stopped application is not reported to the user
            if (errorMsg != "ERROR_APPLICATION_IS_STOPPED") {
                showToast(context, errorMsg, ToastType.ERROR)
            }
        }
    }
}

// The same toasts called on a Context receiver (context.showToast(...), context.showErrorToast(...)).
@JvmName("showToastOn")
fun Context.showToast(message: String, toastType: ToastType) = showToast(this, message, toastType)

@JvmName("showToastOn")
fun Context.showToast(@StringRes messageId: Int, toastType: ToastType) = showToast(this, messageId, toastType)

@JvmName("showErrorToastOn")
fun Context.showErrorToast(errorId: Int? = null, errorMsg: String? = null) = showErrorToast(this, errorId, errorMsg)
