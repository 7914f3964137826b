/*
 * Provides the Substance sign-in fragment through the one AbstractLoginTemplate hook overridden
 * here.
 */
package com.ralvevex.newapp12653.model.template.substance

import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment
import com.ralvevex.newapp12653.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractLoginTemplate

/**
 * Sign-in screen of the Substance look.
 */
class SubstanceLoginTemplate : AbstractLoginTemplate() {

    /**
     * The listener may be null and is handed on unchanged.
     */
    override fun getSignInFragment(listener: OnLoginCompletedListener?): BaseSignInFragment =
            SubstanceSignInFragment.newInstance(listener)
}
