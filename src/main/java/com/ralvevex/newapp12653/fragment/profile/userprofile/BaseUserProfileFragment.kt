/*
 * Shared base for user profile screens. It reads the user id from the arguments, creates a
 * presenter, asks it for that user's profile, and wires the send message button to a chat with
 * that user. Subclasses supply the layout and toolbar. They must call getUserModel when the
 * profile arrives, because the button's click handler reads the stored profile.
 */
package com.ralvevex.newapp12653.fragment.profile.userprofile

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.profile.BaseProfileFragment
import com.ralvevex.newapp12653.model.account.usermodel.fromUserProfile
import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile
import com.ralvevex.newapp12653.util.extension.android.view
import timber.log.Timber

abstract class BaseUserProfileFragment: BaseProfileFragment(), BaseUserProfileContract.View {

    private lateinit var presenter: BaseUserProfileContract.Presenter
    private val sendMessageBtn: Button by view(R.id.send_message_button)

    private var userId: Int = 0
    private lateinit var userProfile: UserProfile

    override fun getBundleData() {
        // Throws if the fragment was created without arguments. Instances made with
        // getArgumentsBundle always carry the id.
        val args = arguments!!
        // getInt returns 0 when the key is absent, which matches the field's default.
        userId = args.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun getPresenter(): BaseUserProfileContract.Presenter {
        return presenter
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun initTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    // Stores the loaded profile for the send message button
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        sendMessageBtn.apply {
            menuController.mainTemplate.initButton(this, menuController)
            setOnClickListener {
                val navigationController = menuController.navigationController
                // If the profile already has a conversation, that chat room opens. Otherwise a new
                // chat room is started from a user model built from the profile. A click before
                // the profile is stored throws, because userProfile is lateinit.
                userProfile.conversation?.let {
                    navigationController.goExistedChatRoom(it)
                } ?: navigationController.goInitialChatRoom(fromUserProfile(userProfile))
            }
        }
    }

    override fun isDrawerEnabled() = true

    companion object {

        private const val USER_ID_EXTRA = "USER_ID_EXTRA"
        val TAG = "BaseUserProfileFragment"

        fun getArgumentsBundle(userId: Int) = Bundle().apply {
            putInt(USER_ID_EXTRA, userId)
        }
    }
}
