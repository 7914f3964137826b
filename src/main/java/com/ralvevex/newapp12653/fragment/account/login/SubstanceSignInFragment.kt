/*
 * Sign-in screen with the substance style, built on the shared sign-in fragment. After the base
 * setup, it paints the root view and the login button with the brand gradient. The back arrow goes
 * to sign-in navigation, and the login button goes to the base class's main-button handler.
 */
package com.ralvevex.newapp12653.fragment.account.login

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton
import kotlinx.android.synthetic.main.fragment_login_substance.view.*

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            return SubstanceSignInFragment().apply {
                // The listener is set on the new instance and may be null.
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // During onViewCreated, the fragment's view property is the same view passed in as root.
        view!!.gradientRootView.setGradient(menuController.getBrandGradient())

        view!!.ivBack.setOnClickListener {
            loginNavigationController.goSignIn()
        }

        // login_btn is read with safe calls, so if the layout has no such view, its styling and
        // click handler are skipped.
        view!!.login_btn?.background = substanceButtonBg(resources, menuController.getBrandGradient(), GradientDrawable.Orientation.TL_BR)

        view!!.login_btn?.setOnClickListener {
            onMainButtonClicked()
        }
    }

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override fun getLayoutRes() = R.layout.fragment_login_substance

    // This is always null here, because this screen styles and wires login_btn itself in
    // onViewCreated.
    override val loginBtn: CircularProgressButton? = null

}
