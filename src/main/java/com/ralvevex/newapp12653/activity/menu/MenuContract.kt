/*
 * Ties the menu screen, whose view is a MenuController, to an abstract presenter for cart
 * persistence, app locale and device-token unregistration, which MenuPresenter implements.
 */
package com.ralvevex.newapp12653.activity.menu

import android.content.Context

import com.ralvevex.newapp12653.base.fragment.BasePresenter

interface MenuContract {

    interface View : MenuController

    abstract class Presenter : BasePresenter() {

        abstract fun storeCart()

        abstract fun restoreCart()

        abstract fun setAppLocale(baseContext: Context)

        abstract fun requestUnregisterDeviceToken(context: Context)

        abstract fun getCanChangeAppLocale(): Boolean
    }
}
