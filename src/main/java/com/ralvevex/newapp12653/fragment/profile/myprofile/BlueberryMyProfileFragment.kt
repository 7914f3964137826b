/*
 * Shows the signed-in user's profile under a collapsing app bar. When the profile arrives,
 * onMyProfileReceived fills the header views and slides the user data block in. It then runs the
 * base class's recycler and view pager setup and wires the logout and edit buttons. Separately, an
 * app bar offset listener swaps between a full-size photo and a visible menu item, with
 * isPhotoHidden making sure each crossing of the threshold animates only once.
 */
package com.ralvevex.newapp12653.fragment.profile.myprofile

import android.support.design.widget.AppBarLayout
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.account.AppProfile
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initCollapsingToolbar

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout by view<AppBarLayout>(R.id.app_bar_layout)
    private val photoContainerFl by view<FrameLayout>(R.id.photo_container)
    private val photoIv by view<CircleImageView>(R.id.photo)
    private val userNameTv by view<TextView>(R.id.user_name)
    private val backgroundIv by view<ImageView>(R.id.background_image)
    private val userLocationTv by view<TextView>(R.id.user_location)
    private val userDataLl by view<LinearLayout>(R.id.user_data_layout)
    private val logOutProfileBtn by view<View>(R.id.logout_profile_button)
    private val editProfileBtn by view<View>(R.id.edit_profile_button)

    /**
     * Starts false, so the first collapse past the threshold is the one that shrinks the photo.
     */
    private var isPhotoHidden: Boolean = false

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    // Shrinks the photo and shows the menu item once the app bar collapses past the offset
    private fun initAppBarListener() {
        // AppBarLayout reports offset 0 when fully expanded and increasingly negative values as it
        // collapses, in pixels.
        appBarLayout.addOnOffsetChangedListener(
                object : AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
                        // For example, offset -400 while shown shrinks the photo to 0. Offset -100
                        // while hidden restores it to 1. Exactly -370 counts as the expanded side.
                        // The flag checks stop the listener from restarting the animation on every
                        // scroll step.
                        if (i < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                            animatePhotoContainer(0f, true)
                        } else if (i >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                            animatePhotoContainer(1f, false)
                        }
                    }
                }
        )
    }

    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate()
                .scaleX(scaleValue)
                .scaleY(scaleValue)
                .start()
        // If getMenuItem() returns null, the menu change is skipped but the flag below is still
        // updated.
        getMenuItem()?.setVisible(visibility)
        // The visibility argument doubles as the hidden state: the menu item is shown exactly when
        // the photo is scaled to 0.
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        // Only the user data block is animated; the other header views are filled without
        // animation.
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.setText(appProfile.fullName)
        userLocationTv.setText(getLocation(appProfile))
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
        // Log-out is requested before navigating to the home page.
        logOutProfileBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
        editProfileBtn.setOnClickListener { menuController.navigationController.goEditProfile() }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader.downloadArtyGeekImage(backgroundIv,
                appProfile.backgroundImage, R.drawable.background_profile_toolbar)
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_blueberry

    override fun getMenuId() = R.menu.menu_fragment_profile_blueberry

    companion object {
        /**
         * Negative because collapse offsets are negative; it is compared as a raw pixel value.
         */
        private val PROFILE_ANIMATION_OFFSET = -370

        /**
         * The focus tab travels in the fragment's arguments bundle, built by the base class.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return fragment
        }
    }
}
