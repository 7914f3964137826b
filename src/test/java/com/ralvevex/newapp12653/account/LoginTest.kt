package com.ralvevex.newapp12653.account

import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() = Backend.reset()

    /** The account screen's e-mail sign-in logs a seeded user in; the drawer then offers log out. */
    @Test
    fun signInWithEmailAndPassword() {
        val menu = AppDriver.startMenu()
        assertFalse(Screen.logoutRowShown(menu))
        Screen.signIn(menu, "demo@example.com", "secret1")
        val account = menu.accountManager.restoreAccount()
        assertNotNull(account)
        assertEquals("Dana", account!!.firstName)
    }

    /** The drawer's log-out row tells the server (POST Client/Logout) and the drawer shows no user. */
    @Test
    fun logOutFromDrawer() {
        val menu = AppDriver.startMenu()
        Screen.signIn(menu, "sam@example.com", "secret2")
        // The request log of the backend stand-in that the test run started (AppDriver's Backend).
        val log = File(System.getProperty("java.io.tmpdir"), "backend-${Backend.PORT}.log")
        assertTrue("no backend log at $log (was the backend started by another process?)", log.exists())
        val before = log.readLines().count { "POST /api/Client/Logout" in it }
        Screen.openDrawer(menu)
        Screen.tap(menu.findViewById(R.id.logout_container))
        waitFor("the drawer to show no user") { !Screen.logoutRowShown(menu) }
        assertFalse(menu.accountManager.isAccountExist())
        assertNull(menu.accountManager.restoreAccount())
        waitFor("the server to get the log-out") { log.readLines().count { "POST /api/Client/Logout" in it } == before + 1 }
    }

    /** Login error path: a wrong password keeps the user out and shows the server's reason. */
    @Test
    fun wrongPasswordShowsError() {
        val menu = AppDriver.startMenu()
        val signIn = Screen.openSignIn(menu).view!!
        Screen.type(signIn, R.id.email_edit, "demo@example.com")
        Screen.type(signIn, R.id.password_edit, "wrong-pass")
        Screen.tap(signIn, R.id.signInButton)
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(menu.getString(R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID), ShadowToast.getTextOfLatestToast())
        assertFalse(menu.accountManager.isAccountExist())
        assertFalse(Screen.logoutRowShown(menu))
        assertNotNull(Screen.shown(menu, BaseSignInFragment::class.java))
        assertTrue(signIn.isShown)
    }
}
