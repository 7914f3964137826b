package com.ralvevex.newapp12653.util

import android.content.Context
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.view.View
import com.ralvevex.newapp12653.R

/**
 * An indefinite snackbar with the error (the resource id wins over the message) and a retry action.
 */
fun showSnackbar(view: View, @StringRes errorId: Int?, errorMsg: String?, onRetry: () -> Unit) {
    val text = errorId?.let { view.resources.getString(it) } ?: errorMsg
            ?: view.resources.getString(R.string.SOMETHING_WENT_WRONG)
    Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.TRY_AGAIN) { onRetry() }
            .show()
}

/** A list dialog; a tap hands the chosen item to the handler. */
fun showAlertDialog(context: Context, items: List<String>, onItemClick: (String) -> Unit) {
    AlertDialog.Builder(context)
            .setItems(items.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onItemClick(items[which])
            }
            .show()
}
