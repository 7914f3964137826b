/*
 * Drives the profile-editing and settings screens through Robolectric and checks each change
 * against the backend's own API. Each test starts the menu activity through AppDriver, acts on the
 * screen through Screen, waits for a toast or a visible field state, and only then reads the
 * server with Api.login, Api.profile or a raw request. openEditProfile is the shared path into the
 * edit form: sign in as the seeded user Dana, open My account from the drawer, tap edit, and wait
 * until the form holds her name. The last test first asks the backend to serve app 12654 as
 * default, and from then on expects the Substance screens.
 */
package com.ralvevex.newapp12653.account

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.newapp12653.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.newapp12653.fragment.account.editprofile.SubstanceProfileEditBirthPanel
import com.ralvevex.newapp12653.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.newapp12653.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.newapp12653.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.newapp12653.util.getDeviceId
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.joda.time.DateTime
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {

    /**
     * Backend.reset runs before every test, so each one starts from the server's reset state;
     * changePasswordThenLoginWithNewOne changes Dana's password, and the other tests still sign in
     * with secret1.
     */
    @Before
    fun setUp() = Backend.reset()

    /** Signs Dana in, opens My account from the drawer and its edit button; returns the loaded edit form. */
    private fun openEditProfile(menu: MenuActivity): View {
        Screen.signIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "My account")
        val profile = Screen.waitShown(menu, BaseMyProfileFragment::class.java).view!!
        // A click listener on the edit button is taken as the sign that the profile has loaded;
        // tapping a button that has no listener would do nothing.
        waitFor("the profile to load") { profile.findViewById<View>(R.id.edit_profile_button).hasOnClickListeners() }
        Screen.tap(profile, R.id.edit_profile_button)
        val form = Screen.waitShown(menu, BaseEditProfileFragment::class.java).view!!
        // Both conditions must hold: the refresh spinner has stopped and the first name shows the
        // seeded "Dana". Typing then starts after the load, so data that arrives later does not
        // replace it.
        waitFor("the account to load") {
            !form.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing &&
                    form.findViewById<EditText>(R.id.first_name).text.toString() == "Dana"
        }
        return form
    }

    /**
     * Logs in directly through the API with Dana's original password. It returns null once that
     * password has changed, which is why the password test calls Api.login itself.
     */
    private fun token() = Api.login("demo@example.com", "secret1")

    /** A changed name is saved to the server. */
    @Test
    fun editProfileSavesName() {
        val menu = AppDriver.startMenu()
        val form = openEditProfile(menu)
        Screen.type(form, R.id.first_name, "Daniela")
        Screen.tap(form, R.id.save_account)
        waitFor("the saved toast") { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.YOUR_PROFILE_WAS_SAVED) }
        // A fresh token reads the saved name back from the server, and the next line checks the
        // account stored on the device as well.
        assertEquals("Daniela", Api.profile(token()!!)["firstName"].asString)
        assertEquals("Daniela", menu.accountManager.restoreAccount()!!.firstName)
    }

    /** The password changed on the edit screen is the one the server then accepts. */
    @Test
    fun changePasswordThenLoginWithNewOne() {
        val menu = AppDriver.startMenu()
        val form = openEditProfile(menu)
        // Ticking this box switches the form to changing the password; the three password fields
        // below are filled before the save.
        Screen.tap(form, R.id.change_password_check)
        Screen.type(form, R.id.current_password, "secret1")
        Screen.type(form, R.id.new_password, "better22")
        Screen.type(form, R.id.confirm_new_password, "better22")
        Screen.tap(form, R.id.save_account)
        // shownToastCount > 0 makes sure some toast has appeared before its text is compared.
        waitFor("the password toast") { ShadowToast.shownToastCount() > 0 &&
                ShadowToast.getTextOfLatestToast() == menu.getString(R.string.YOUR_PROFILE_WAS_SAVED) }
        // Api.login returns null on any non-200 reply, so these two lines show that the new
        // password works and the old one is refused.
        assertNotNull(Api.login("demo@example.com", "better22"))
        assertNull(Api.login("demo@example.com", "secret1"))
        assertFalse(form.findViewById<CheckBox>(R.id.change_password_check).isChecked)
    }

    /** Rule: a wrong phone number blocks the save and is marked on its field; the server keeps the old one. */
    @Test
    fun wrongPhoneIsNotSaved() {
        val menu = AppDriver.startMenu()
        val form = openEditProfile(menu)
        Screen.type(form, R.id.first_name, "Daniela")
        // The value contains letters, so it fails the phone rule.
        Screen.type(form, R.id.phone, "12ab")
        Screen.tap(form, R.id.save_account)
        // A blocked save shows no toast to wait for, so settle lets the app run for its default
        // three seconds before the server is read.
        Screen.settle()
        assertEquals(menu.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION), form.findViewById<TextInputLayout>(R.id.phone_layout).error)
        val profile = Api.profile(token()!!)
        // The seeded number and name are both unchanged, so the name typed next to the bad phone
        // was not sent either.
        assertEquals("+1 555 0142", profile["phoneNumber"].asString)
        assertEquals("Dana", profile["firstName"].asString)
    }

    /** My settings from the drawer: notifications off and another currency are saved to Settings/Device. */
    @Test
    fun mySettingsSavedToServer() {
        val menu = AppDriver.startMenu()
        Screen.openDrawer(menu)
        Screen.tap(menu.findViewById(R.id.settings_container))
        val form = Screen.waitShown(menu, MySettingsFragment::class.java).view!!
        // The settings have loaded once content_container is visible.
        waitFor("the settings to load") { form.findViewById<View>(R.id.content_container).visibility == View.VISIBLE }
        val notifications = form.findViewById<CheckBox>(R.id.notification_check)
        // Notifications start checked, so the tap below turns them off.
        assertEquals(true, notifications.isChecked)
        Screen.tap(notifications)
        // Position 1 of the currency spinner is expected to be saved as currencyId 2.
        form.findViewById<Spinner>(R.id.currency_spinner).setSelection(1)
        Screen.tap(form, R.id.save_account)
        waitFor("the saved toast") { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED) }
        // Settings are stored per device. They are read without a token, under the same
        // getDeviceId that the app uses.
        val settings = Api.json(Api.request("GET", "Settings/Device/${getDeviceId(menu)}").second)
        assertEquals(false, settings["showNotifications"].asBoolean)
        assertEquals(2, settings["currencyId"].asInt)
    }

    /** In the Substance look: the birthday comes from bottom panels, the password changes on its own screen. */
    @Test
    fun substanceBirthdayPanelsAndPasswordScreen() {
        // This must happen before the menu starts, so that the app comes up in the Substance look.
        Backend.call("POST", "/test/default-app?appId=12654")
        val menu = AppDriver.startMenu()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        menu.navigationController.goEditProfile()
        val fragment = Screen.waitShown(menu, SubstanceEditProfileFragment::class.java)
        val form = fragment.view!!
        waitFor("the account to load") { form.findViewById<EditText>(R.id.first_name).text.toString() == "Dana" }
        // pick taps a birth field and waits for its bottom panel, a child fragment under
        // SubstanceProfileEditBirthPanel.TAG. It taps the given row once its view holder exists,
        // then waits until the panel fragment is gone.
        fun pick(id: Int, row: Int) {
            Screen.tap(form, id)
            waitFor("the birth panel") { fragment.childFragmentManager.findFragmentByTag(SubstanceProfileEditBirthPanel.TAG)?.view != null }
            val list = fragment.childFragmentManager.findFragmentByTag(SubstanceProfileEditBirthPanel.TAG)!!.view!!.findViewById<RecyclerView>(R.id.recycler_birth_data)
            waitFor("the panel rows") { list.findViewHolderForAdapterPosition(row) != null }
            Screen.tap(list.findViewHolderForAdapterPosition(row)!!.itemView)
            waitFor("the panel to close") { fragment.childFragmentManager.findFragmentByTag(SubstanceProfileEditBirthPanel.TAG) == null }
        }
        // Row 4 of the days and row 2 of the months are expected to give day 5 and month 3. Row 0
        // of the years gives whatever year the field then shows.
        pick(R.id.birth_day, 4)
        pick(R.id.birth_month, 2)
        pick(R.id.birth_year, 0)
        Screen.tap(form, R.id.save_account)
        waitFor("the saved toast") { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.YOUR_PROFILE_WAS_SAVED) }
        // The server returns the birthday as epoch milliseconds; DateTime reads it in the default
        // zone before the fields are compared.
        val birthday = DateTime(Api.profile(token()!!)["birthday"].asLong)
        assertEquals(listOf(5, 3, form.findViewById<TextView>(R.id.birth_year).text.toString().toInt()),
                listOf(birthday.dayOfMonth, birthday.monthOfYear, birthday.year))

        // This button on the form opens a separate password screen, and that screen's own submit
        // button has the same id.
        Screen.tap(form, R.id.change_password_button)
        val passwordForm = Screen.waitShown(menu, SubstanceChangePasswordFragment::class.java).view!!
        Screen.type(passwordForm, R.id.current_password, "secret1")
        Screen.type(passwordForm, R.id.new_password, "better22")
        Screen.type(passwordForm, R.id.confirm_new_password, "better22")
        Screen.tap(passwordForm, R.id.change_password_button)
        // The password screen confirms with its own toast text, not the profile-saved one.
        waitFor("the password toast") { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.YOUR_PASSWORD_WAS_CHANGED) }
        assertNotNull(Api.login("demo@example.com", "better22"))
    }
}
