/*
 * Defines the view and presenter pair for a user profile screen: the presenter is asked to load a
 * profile by user id, and the view receives the loaded profile.
 */
package com.ralvevex.newapp12653.fragment.profile.userprofile

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.fragment.profile.BaseProfileView
import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View: OnDrawerOptionEnabled, BaseProfileView {

        fun onUserProfileReceived(userProfile: UserProfile)

    }

    abstract class Presenter: BasePresenter() {

        /**
         * Internal, so only callers in the same module can start a load.
         */
        internal abstract fun requestUserProfile(userId: Int)

    }

}
