/*
 * Blueberry-styled sign-in screen on BaseSignInFragment. It names the layout, binds the
 * CircularProgressButton as the login button and underlines the sign-up suffix. After the base
 * view setup, it paints the root in the brand color. newInstance sets the given
 * OnLoginCompletedListener, which may be null, on the new fragment.
 */
package com.ralvevex.newapp12653.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {

    override val loginBtn by view<CircularProgressButton>(R.id.signInButton)

    override fun getLayoutRes(): Int = R.layout.fragment_login_blueberry

    override fun initSuffixStyle() {
        val suffix = view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        // Underline is ORed onto the existing flags and kept in suffixPaintFlag rather than set on
        // the view here.
        suffixPaintFlag = suffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // This runs after super.onViewCreated, so the base setup happens first.
        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            val fragment = BlueberrySignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }
}
