/*
 * Supplies the blueberry-styled sign-up screen on top of BaseSignUpFragment. It names the layout,
 * gives the base class its progress button, tints the root with the brand color and prepares an
 * underline flag for the sign-in suffix text.
 */
package com.ralvevex.newapp12653.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    private val signUpBtn: CircularProgressButton by view(R.id.sign_up_btn)

    override fun getSignUpButton(): CircularProgressButton = signUpBtn

    override fun layoutRes(): Int = R.layout.fragment_blueberry_signup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout.setBackgroundColor(menuController.getBrandColor())
    }

    override fun initSuffixStyle() {
        // Uses view!!, so this throws if called while the fragment has no view.
        val tvSuffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // Keeps the text view's existing paint flags and adds underline, storing the result for
        // the base class rather than applying it here.
        suffixPaintFlag = tvSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment {
            // The listener is set on the new instance before it is returned.
            return BlueberrySignUpFragment().apply {
                setOnLoginCompletedListener(listener)
            }
        }
    }
}
