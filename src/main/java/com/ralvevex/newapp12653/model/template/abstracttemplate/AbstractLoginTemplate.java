/*
 * Each look returns its own sign-in fragment and hands it the listener for a completed login.
 */
package com.ralvevex.newapp12653.model.template.abstracttemplate;

import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener;
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment;

/**
 * The sign-in screen of one look.
 */
public abstract class AbstractLoginTemplate {

    public abstract BaseSignInFragment getSignInFragment(OnLoginCompletedListener listener);
}
