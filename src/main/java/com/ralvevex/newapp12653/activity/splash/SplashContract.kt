/*
 * Declares the view and presenter pair for the splash screen. SplashActivity implements View, and
 * SplashPresenter extends Presenter. The presenter drives navigation, messages and progress
 * through the View methods, and the view forwards the app id, config requests and permission
 * results back to it.
 */
package com.ralvevex.newapp12653.activity.splash

import android.app.Activity
import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig

interface SplashContract {

    /**
     * Extends OnRefreshListener, so the implementing activity itself handles pull-to-refresh.
     */
    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun showProgress(@ColorInt progressColor: Int)
        fun showToastMessage(message: String)
        fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?)
        fun cancelRefreshing()
        fun closeView()
        fun updateColors(menuConfig: MenuConfig)
        fun startUserLocationService()
        fun startMenuActivity()
        fun startPrivateLoginActivity()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun storeAppId(appId: Int)
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        /**
         * Receives only the request code and grant results; the permission names are not
         * forwarded.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }

}
