package com.ralvevex.newapp12653.model.template.blueberry

import android.content.Context
import com.ralvevex.newapp12653.activity.privatelogin.PrivateLoginActivity
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractPrivateLoginTemplate

/**
 * Private login of every look: one activity whose sign-in form comes from the look's login
 * template.
 */
class BlueberryPrivateLoginTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) = PrivateLoginActivity.start(context)
}
