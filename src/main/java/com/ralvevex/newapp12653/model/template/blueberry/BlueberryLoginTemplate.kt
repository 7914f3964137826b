/*
 * Passes the optional completion listener straight to BlueberrySignInFragment.newInstance, so a
 * null listener reaches the fragment as null; the result is returned as BaseSignInFragment.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment
import com.ralvevex.newapp12653.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractLoginTemplate

/**
 * Sign-in screen of the Essential (Blueberry) look.
 */
class BlueberryLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(listener: OnLoginCompletedListener?): BaseSignInFragment =
            BlueberrySignInFragment.newInstance(listener)
}
