/*
 * Loads a user profile through the account repository, passing the inherited job and the view's
 * success and error callbacks, so the result goes straight to the view.
 */
package com.ralvevex.newapp12653.fragment.profile.userprofile

import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(private val view: BaseUserProfileContract.View,
                               private val myAccountRepository: MyAccountRepository) : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(userId, job, view::onUserProfileReceived, view::onProfileRequestError)
    }


}
