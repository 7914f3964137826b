/*
 * Maps the main app screens of the Substance look to Substance fragments by overriding factory
 * hooks of BlueberryMainTemplate; screens not overridden here come from the parent. Each factory
 * forwards its id or listener to the fragment's newInstance. Besides fragments, it supplies the
 * profile tab layout and paints buttons with a background built from the brand gradient that
 * MenuController holds.
 */
package com.ralvevex.newapp12653.model.template.substance

import android.support.v4.app.Fragment
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.newapp12653.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.newapp12653.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.newapp12653.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.newapp12653.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.newapp12653.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.newapp12653.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.newapp12653.fragment.profile.myprofile.SubstanceMyProfileFragment
import com.ralvevex.newapp12653.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg

/**
 * Main template of the Substance look: its own screens where they exist, the Blueberry ones
 * elsewhere.
 */
class SubstanceMainTemplate : BlueberryMainTemplate() {

    override fun createAboutUsFragment(appId: Int): Fragment = SubstanceAboutUsFragment.newInstance(appId)

    /**
     * focusTab is forwarded as given; the profile screen decides what each value means.
     */
    override fun createMyProfileFragment(focusTab: Int): Fragment = SubstanceMyProfileFragment.newInstance(focusTab)

    override fun createUserProfileFragment(userId: Int): Fragment = SubstanceUserProfileFragment.newInstance(userId)

    override fun createMyPurchaseInfoFragment(purchaseId: Int): Fragment = SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun createMyAppointmentInfoFragment(appointmentId: Int): Fragment =
            SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun createChatHistoryFragment(): Fragment = SubstanceChatHistoryFragment.newInstance()

    override fun createEditProfileFragment(): Fragment = SubstanceEditProfileFragment.newInstance()

    /**
     * Returns a layout resource id, not a view; the caller inflates it for each tab.
     */
    override fun getTabLayoutId() = R.layout.item_profile_tab_substance

    /**
     * Callers see only the BaseLoginDialogFragment type, so any Substance dialog that extends it
     * fits here.
     */
    override fun createLoginPopupFragment(): BaseLoginDialogFragment = SubstanceLoginDialogFragment.newInstance()

    /**
     * Unlike the listener in SubstanceLoginTemplate, this listener is non-null.
     */
    override fun getSignUpFragment(listener: OnLoginCompletedListener): BaseSignUpFragment =
            SubstanceSignUpFragment.newInstance(listener)

    override fun getForgotPasswordFragment(): BaseForgotPasswordFragment = SubstanceForgotPasswordFragment.newInstance()

    /**
     * super is not called, so only the background set below is applied to the button.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        // The background is built from the brand gradient at call time and replaces any background
        // from XML; a later gradient change needs another call.
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }
}
