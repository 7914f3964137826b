/*
 * Chooses the Toasty style in showToast: SIMPLE is normal, the others share their name.
 */
package com.ralvevex.newapp12653.util.toast

enum class ToastType {
    SIMPLE,
    ERROR,
    SUCCESS,
    INFO
}
