/*
 * Shows the signed-in user's profile, using a custom substance toolbar and title layout instead of
 * separate header views. The name, location and avatar all go into the title layout, which is made
 * collapsible only after it has been filled. The same base-class recycler and view pager setup
 * then follows. Log-out is handled as a menu item in onOptionsItemSelected.
 */
package com.ralvevex.newapp12653.fragment.profile.myprofile

import android.view.MenuItem

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.account.AppProfile
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceTitleLayout
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val substanceTitleLayout by view<SubstanceTitleLayout>(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance toolbar rather than the base toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        substanceTitleLayout.apply {
            setTitle(appProfile.fullName)
            setLocation(getLocation(appProfile))
            // Inside apply, imageView refers to the title layout's own image view.
            initUserAvatar(imageView, appProfile.imageName)
            setCollapsible(true)
        }
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    /**
     * The logout item consumes the event; every other item id falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_logout -> {
                with (menuController.navigationController) {
                    goLogOut()
                    goHomePage()
                }

                // This returns from the function directly rather than yielding the value of the
                // when branch.
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_substance

    override fun getMenuId() = R.menu.menu_fragment_profile_substance

    companion object {
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val fragment = SubstanceMyProfileFragment()
            fragment.arguments = getArgumentsBundle(focusTab)
            return fragment
        }
    }
}
