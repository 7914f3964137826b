/*
 * Error callback for profile screens; the nullable id is a string resource.
 */
package com.ralvevex.newapp12653.fragment.profile

import android.support.annotation.StringRes

interface BaseProfileView {
    fun onProfileRequestError(@StringRes errorId: Int?, errorMsg : String?)
}
