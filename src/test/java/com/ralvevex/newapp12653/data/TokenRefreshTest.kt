/*
 * Checks the 401 path of account requests against the test Backend. After the server expires the
 * tokens, a request through the repository must refresh both tokens and still answer. Once the
 * server forgets every token, the refused refresh must sign the user out and show
 * MyAccountFragment. Both requests use the same repository and account manager, so the second step
 * starts from the tokens the first refresh stored.
 */
package com.ralvevex.newapp12653.data

import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.MainApplication
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.account.MyAccountFragment
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.waitFor
import kotlinx.coroutines.experimental.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    @Before
    fun setUp() = Backend.reset()

    /**
     * With an expired access token the next call gets 401, refreshes the tokens, stores them and
     * succeeds; when the server refuses the refresh token the session ends and the user is sent to
     * sign in.
     */
    @Test
    fun expiredTokenIsRefreshedAndRefusedRefreshSendsToSignIn() {
        val menu = AppDriver.startMenu()
        val accountManager = menu.accountManager
        val repository = (menu.application as MainApplication).injector!!.myAccountRepository()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        // Kept so the checks below can show that the refresh replaced both tokens.
        val oldAccess = accountManager.restoreAccessToken()
        val oldRefresh = accountManager.restoreRefreshToken()

        // Makes the server treat the tokens just issued as expired, so the next call gets 401.
        Backend.call("POST", "/test/expire-tokens")
        var account: Account? = null
        var failure: String? = null
        repository.getAccount(Job(), { account = it }, { _, message -> failure = message })
        // Waits on either callback, so a failure also ends the wait and is then reported by
        // assertNull.
        waitFor("the call after the refresh") { account != null || failure != null }
        assertNull(failure)
        assertEquals("demo@example.com", account!!.email)
        assertNotEquals(oldAccess, accountManager.restoreAccessToken())
        assertNotEquals(oldRefresh, accountManager.restoreRefreshToken())
        assertTrue(accountManager.isAccountExist())

        // The server forgets every token: the refresh is refused.
        Backend.call("POST", "/test/reset")
        // The callbacks are not checked here; the outcome is read from the screen and from the
        // cleared account.
        repository.getAccount(Job(), { account = it }, { _, message -> failure = message })
        waitFor("the sign-in screen") { AppDriver.currentFragment(menu) is MyAccountFragment }
        assertFalse(accountManager.isAccountExist())
        assertNull(accountManager.restoreAccessToken())
    }
}
