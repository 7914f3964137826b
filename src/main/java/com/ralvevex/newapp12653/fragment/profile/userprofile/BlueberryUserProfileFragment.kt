/*
 * User profile screen with a collapsing toolbar. When the profile arrives, it switches the view
 * flipper to its content and sets a background image. It also stores the profile for the send
 * button and fills in the round avatar and the full name.
 */
package com.ralvevex.newapp12653.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile
import com.ralvevex.newapp12653.model.account.userprofilemodel.fullName
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        // This must happen before the send message button is clicked, because the base click
        // handler reads the stored profile.
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    companion object {

        /**
         * Goes through the base bundle so that getBundleData can read the id back.
         */
        fun newInstance(userId: Int) = BlueberryUserProfileFragment().apply {
            arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
        }
    }
}
