/*
 * Supplies the screen title from the MY_ACCOUNT navigation entry in the menu configuration. It
 * fetches the user's profile through the account repository under job, and sends the result or the
 * error to the view's callbacks.
 */
package com.ralvevex.newapp12653.fragment.profile.myprofile

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                             private val menuController: MenuController) : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String {
        val myAccountTitle = menuController.getMenuConfigStorage()
                .findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
        return myAccountTitle
    }

    override fun requestMyProfile() {
        menuController.getMyAccountRepository()
                .getAppProfile(job, view::onMyProfileReceived, view::onProfileRequestError)
    }
}
