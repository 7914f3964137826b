package com.ralvevex.newapp12653.activity.privatelogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.activity.menu.NavigationController
import com.ralvevex.newapp12653.fragment.PdfViewFragment
import com.ralvevex.newapp12653.fragment.account.MyAccountFragment
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.fragment.account.UserLoginFragment
import com.ralvevex.newapp12653.util.permission.PermissionHelper
import com.ralvevex.newapp12653.util.popup.PopupService
import timber.log.Timber
import java.lang.reflect.Proxy

/**
 * Login screen of a private app, which can't be used without an account: the look's sign-in form
 * (with sign-up, forgot password and social login beside it). A completed login opens the menu.
 */
class PrivateLoginActivity : BaseActivity(), MenuController, OnLoginCompletedListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivateLoginActivity::class.java))
        }
    }

    /**
     * Only the terms PDF and "back" lead somewhere from the login forms; the menu's other
     * destinations don't exist before login and do nothing here.
     */
    override val navigationController: NavigationController = object : NavigationController by noNavigation() {
        override fun goPdfView(pdfFileName: String, title: String) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.private_login_container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG)
                    .addToBackStack(PdfViewFragment.TAG)
                    .commitAllowingStateLoss()
        }

        override fun goBack() = onBackPressed()
    }

    override val activity: AppCompatActivity get() = this

    override val popupService: PopupService by lazy { PopupService(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_private_login)
        // Also on recreation: the login form keeps its listener only in memory.
        supportFragmentManager.beginTransaction()
                .replace(R.id.private_login_container,
                        UserLoginFragment.newInstance(MyAccountFragment.SHOW_LOGIN, this), UserLoginFragment.TAG)
                .commit()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        MenuActivity.start(this)
        finish()
    }

    override fun initActionBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    override fun onRegisterDeviceToken() {}

    override fun onUnregisterDeviceToken() {}

    override fun requestPermission(permissionHelper: PermissionHelper) {
        permissionHelper.attemptRequestPermissions(this)
    }

    private fun noNavigation(): NavigationController =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NavigationController::class.java)) { _, method, _ ->
                if (method.returnType == Runnable::class.java) Runnable {} else null
            } as NavigationController
}
