package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.content.Context;

/**
 * Opens the login screen of a private app (one that can't be used without an account).
 */
public abstract class AbstractPrivateLoginTemplate {

    public abstract void startPrivateLoginActivity(Context context);
}
