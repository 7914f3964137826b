/*
 * Blueberry-styled forgot-password screen built on BaseForgotPasswordFragment. It supplies the
 * layout, underlines the back-to-sign-in suffix, paints the root in the brand color and wires
 * navigation. A button click validates the input, starts progress on the CircularProgressButton
 * and then calls makeRequest. The success and error callbacks set the button's final state before
 * handing off to the base handling. The hardware back key goes to login, while the back image goes
 * to sign in.
 */
package com.ralvevex.newapp12653.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    override fun initBackToSignInSuffix() {
        val suffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // Underline is ORed onto the suffix's existing paint flags, so none are lost. The result
        // is only stored in suffixPaintFlag and is not applied here.
        suffixPaintFlag = suffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)

        // The root must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Returning true for KEYCODE_BACK consumes the event; every other key returns false and
        // passes on.
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    loginNavigationController.goLogin()
                    true
                }
                else -> false
            }
        }

        view!!.findViewById<ImageView>(R.id.backBtn).setOnClickListener { loginNavigationController.goSignIn() }

        with(view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton)) {
            // Indeterminate mode lets the progress state spin without a percentage value.
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // When validation fails, neither the progress animation nor the request starts.
        if (validationHelper.isValid()) {
            // Progress starts before the request, so the button stays busy until the success or
            // error override sets its final state.
            view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        // The button shows success before the base success handling runs.
        view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    companion object {

        fun newInstance(): BlueberryForgotPasswordFragment {
            return BlueberryForgotPasswordFragment()
        }
    }
}
