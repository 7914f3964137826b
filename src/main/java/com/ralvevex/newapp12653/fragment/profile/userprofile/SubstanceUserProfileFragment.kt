/*
 * User profile screen that uses a custom substance toolbar and title layout. When the profile
 * arrives, it stores it for the send button, shows the content child of the view flipper, and puts
 * the full name and avatar into the title layout.
 */
package com.ralvevex.newapp12653.fragment.profile.userprofile

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile
import com.ralvevex.newapp12653.model.account.userprofilemodel.fullName
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceTitleLayout
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId() = R.layout.fragment_user_profile_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Titles go to the custom toolbar layout, not to the plain toolbar used by the collapsing
        // variant.
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        getUserModel(userProfile)
        displayViewFlipperContentChild()

        substanceTitleLayout.apply {
            setTitle(userProfile.fullName())
            // imageView is the title layout's own image view, which shows the avatar here.
            initUserAvatar(imageView, userProfile.imageName)
        }
    }

    companion object {

        fun newInstance(userId: Int) = SubstanceUserProfileFragment().apply {
            arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
        }
    }
}
