/*
 * Contract for the own-profile screen. The view receives an AppProfile or an error through
 * BaseProfileView, and the presenter requests that profile and supplies the screen title.
 */
package com.ralvevex.newapp12653.fragment.profile.myprofile

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.fragment.profile.BaseProfileView
import com.ralvevex.newapp12653.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyProfile()
        abstract fun getTitle(): String
    }
}
