/*
 * Hides the given view when run, so the change can be passed around as a Runnable.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import android.view.View
import com.ralvevex.newapp12653.util.extension.android.setVisible

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {

    override fun run() {
        view.setVisible(false)
    }
}
