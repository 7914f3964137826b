/*
 * Gradient-styled forgot-password screen on BaseForgotPasswordFragment. It gives its layout,
 * colours the back-to-sign-in suffix with the brand color and fills the root and submit button
 * with the brand gradient. It also hides the back image. The submit button calls makeRequest
 * directly and changes no button state on success or error. The hardware back key returns to
 * login.
 */
package com.ralvevex.newapp12653.fragment.account.forgotpassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password

    override fun initBackToSignInSuffix() {
        // Only the color is stored, for the base class to apply; no view lookup happens here.
        suffixColor = brandColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is needed so the root's key listener receives the back key. Returning true
        // consumes it, and other keys pass on.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    loginNavigationController.goLogin()
                    true
                }
                else -> false
            }
        }

        view!!.findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot).apply {
            setGradient(menuController.brandGradient)
        }

        view!!.findViewById<ImageView>(R.id.ivBack).apply {
            // INVISIBLE rather than GONE keeps the image's space in the layout while hiding it.
            visibility = View.INVISIBLE
        }

        view!!.findViewById<Button>(R.id.forgotPasswordBtn).apply {
            // The button background is built from the same brand gradient as the root, drawn
            // top-left to bottom-right.
            background = substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
            setOnClickListener { makeRequest() }
        }
    }

    companion object {

        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }
    }
}
