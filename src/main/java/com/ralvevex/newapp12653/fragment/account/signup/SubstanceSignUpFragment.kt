/*
 * Supplies the substance-styled sign-up screen. It reports no progress button to the base class,
 * paints the root frame and sign-up button with the brand gradient, hides the back arrow and wires
 * the plain button to the base click handler. The sign-in suffix takes the brand color rather than
 * an underline.
 */
package com.ralvevex.newapp12653.fragment.account.signup

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton
import com.ralvevex.newapp12653.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    /**
     * Returning null means the base class gets no CircularProgressButton, so the plain signUpBtn
     * is styled and wired in onViewCreated instead.
     */
    override fun getSignUpButton(): CircularProgressButton? = null

    override fun layoutRes(): Int = R.layout.fragment_substance_signup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout)
            .setGradient(menuController.getBrandGradient())
        // INVISIBLE hides the back arrow but keeps its layout space.
        view.findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE
        view.findViewById<Button>(R.id.signUpBtn)?.background =
            substanceButtonBg(resources, menuController.getBrandGradient(), GradientDrawable.Orientation.TL_BR)
        view.findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment {
            return SubstanceSignUpFragment().apply {
                setOnLoginCompletedListener(listener)
            }
        }
    }
}
