/*
 * Lists what the menu activity offers its presenter and screens: navigation, the hosting activity,
 * popups, device-token callbacks, toolbar setup and permission requests.
 */
package com.ralvevex.newapp12653.activity.menu

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.util.permission.PermissionHelper
import com.ralvevex.newapp12653.util.popup.PopupService

/**
 * The repositories and storages that MenuPresenter reads from its view are inherited through
 * BaseContract, not declared here.
 */
interface MenuController : BaseContract {

    val navigationController: NavigationController

    val activity: AppCompatActivity

    val popupService: PopupService

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()

    fun initActionBar(toolbar: Toolbar)

    fun requestPermission(permissionHelper: PermissionHelper)
}
