/*
 * Covers the other ways into an account: the login popup, sign-up, forgot password and a social
 * web login. Each test starts the menu, waits for a visible outcome such as the drawer's log-out
 * row, a toast or a closed screen, and then confirms it on the server through Api.login,
 * Api.profile or the backend's outbox, or in the account stored on the device.
 */
package com.ralvevex.newapp12653.account

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.MyAccountFragment
import com.ralvevex.newapp12653.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.newapp12653.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInWaysTest {

    @Before
    fun setUp() = Backend.reset()

    /** The login popup (as LoginPopupHelper shows it) signs a user in and closes. */
    @Test
    fun loginPopupSignsIn() {
        val menu = AppDriver.startMenu()
        // The popup fragment comes from the main template and is shown under its own TAG.
        val popup = menu.mainTemplate.createLoginPopupFragment()
        popup.show(menu.supportFragmentManager, BaseLoginDialogFragment.TAG)
        // The fragment's dialog stays null until the fragment manager has shown it.
        waitFor("the popup") { popup.dialog?.isShowing == true }
        val dialog = popup.dialog!!
        // The popup's fields live in its dialog, not in a fragment view. The sign-in link is
        // tapped before the fields are filled.
        Screen.tap(dialog.findViewById(R.id.go_to_sign_in_btn))
        dialog.findViewById<android.widget.EditText>(R.id.email_edit).setText("lee@example.com")
        dialog.findViewById<android.widget.EditText>(R.id.password_edit).setText("secret3")
        Screen.tap(dialog.findViewById(R.id.login_button))
        // Both must hold: the dialog has closed, and the drawer offers log out.
        waitFor("the popup to close with the user logged in") { !dialog.isShowing && Screen.logoutRowShown(menu) }
        assertEquals("lee@example.com", menu.accountManager.restoreAccount()!!.email)
    }

    /** Sign-up with a new e-mail creates the account on the server and logs the user in. */
    @Test
    fun signUpCreatesAccount() {
        val menu = AppDriver.startMenu()
        menu.navigationController.goLoginSignIn()
        val form = Screen.waitShown(menu, BaseSignUpFragment::class.java).view!!
        Screen.type(form, R.id.sign_up_email_edit, "new.user@example.com")
        Screen.type(form, R.id.sign_up_password_edit, "newpass1")
        Screen.type(form, R.id.confirm_password_edit, "newpass1")
        Screen.tap(form, R.id.sign_up_btn)
        // The account screen (MyAccountFragment) must have closed as well as the drawer showing
        // the user.
        waitFor("the drawer to show the new user") {
            Screen.logoutRowShown(menu) && Screen.shown(menu, MyAccountFragment::class.java) == null
        }
        assertEquals("new.user@example.com", menu.accountManager.restoreAccount()!!.email)
        // A direct login proves the account exists on the server, not only in the app's local
        // store.
        val token = Api.login("new.user@example.com", "newpass1")
        assertNotNull("the server knows the new account", token)
        assertEquals("new.user@example.com", Api.profile(token!!)["email"].asString)
    }

    /** Forgot password sends the reset e-mail (server outbox), shows the success toast and returns to sign-in. */
    @Test
    fun forgotPasswordSendsMail() {
        val menu = AppDriver.startMenu()
        val signIn = Screen.openSignIn(menu).view!!
        Screen.tap(signIn, R.id.forgot_password_tv)
        val form = Screen.waitShown(menu, BaseForgotPasswordFragment::class.java).view!!
        Screen.type(form, R.id.emailEdit, "sam@example.com")
        Screen.tap(form, R.id.forgotPasswordButton)
        waitFor("the success toast") { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD) }
        // After the toast, the app is expected to return to the sign-in screen by itself.
        waitFor("sign-in again") { Screen.shown(menu, BaseSignInFragment::class.java) != null }
        val outbox = Backend.call("GET", "/test/outbox")
        // The outbox is searched for a JSON "to" field with this address, written with a space
        // after the colon; the whole outbox text is the failure message.
        assertTrue(outbox, outbox.contains("\"to\": \"sam@example.com\""))
    }

    /** A social provider's web login ends on the redirect URL with tokens, which logs the user in. */
    @Test
    fun socialLoginThroughWebRedirect() {
        val menu = AppDriver.startMenu()
        val signIn = Screen.openSignIn(menu).view!!
        // Tapping the provider's row opens a privacy dialog, which must be accepted before the web
        // login screen appears.
        Screen.tapRow(signIn.findViewById<RecyclerView>(R.id.rv_login_types), R.id.login_type_tv, "Facebook")
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val social = Screen.waitShown(menu, WebSocialLoginFragment::class.java)
        val webView = social.view!!.findViewById<WebView>(R.id.webView)
        var page: String? = null
        // lastLoadedUrl stays null until the WebView has been asked to load a page.
        waitFor("the provider page to load") { page = shadowOf(webView).lastLoadedUrl; page != null }
        assertTrue(page, page!!.startsWith("http://localhost:${Backend.PORT}/account/externalLogin?provider=Facebook"))
        // What the provider's page does in the WebView: it leads to the redirect URL that carries the tokens.
        val html = java.net.URL(page).readText()
        // The regex takes the href of the element with id "continue"; it fails with a null error
        // if the page has no such link.
        val redirect = Regex("id=\"continue\" href=\"([^\"]+)\"").find(html)!!.groupValues[1]
        // Handing the URL to the app's WebViewClient is what a real navigation would do, so the
        // app reads the tokens from the redirect.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        waitFor("the drawer to show the user") { Screen.logoutRowShown(menu) && Screen.shown(menu, MyAccountFragment::class.java) == null }
        // The user that this provider logs in is expected to carry "Facebook" as the first name.
        assertEquals("Facebook", menu.accountManager.restoreAccount()!!.firstName)
        assertFalse(menu.accountManager.restoreAccessToken().isNullOrEmpty())
        assertNull(Screen.shown(menu, WebSocialLoginFragment::class.java))
    }
}
