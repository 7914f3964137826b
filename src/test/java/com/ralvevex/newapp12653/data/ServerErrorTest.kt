/*
 * Checks how the repository and the async helper report server failures. The test Backend is reset
 * before each test, and a subscriber on the default EventBus counts ShowBlockScreenEvent posts.
 * The first test asks for several app ids through the app's repository and compares each failure's
 * error string resource with the running event count. The second drives runAsync directly with a
 * job that is cancelled before its deferred ever completes.
 */
package com.ralvevex.newapp12653.data

import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.MainApplication
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.newapp12653.waitFor
import android.os.Looper
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.RefreshTokenApi
import com.ralvevex.newapp12653.util.extension.runAsync
import java.lang.reflect.Proxy
import kotlinx.coroutines.experimental.CompletableDeferred
import kotlinx.coroutines.experimental.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {

    /**
     * Counts block-screen events across one test; nothing resets the count inside a test, so the
     * assertions read a running total.
     */
    class BlockScreenEvents {
        var count = 0

        @Subscribe
        fun on(event: ShowBlockScreenEvent) {
            count++
        }
    }

    private val events = BlockScreenEvents()

    @Before
    fun setUp() {
        Backend.reset()
        // The default EventBus is process-wide, so this registration pairs with the unregister in
        // tearDown; without that, this subscriber would keep counting events from later tests.
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /**
     * The server's trial-expired, fee-unpaid and stopped errors map to their messages and
     * post ShowBlockScreenEvent; another error maps to its own message and posts none.
     */
    @Test
    fun blockingErrorsShowTheBlockScreenAndOthersDoNot() {
        val repository = (RuntimeEnvironment.getApplication() as MainApplication).injector!!.appConfigRepository()
        // Returns the error string id the repository hands to the failure callback. The success
        // callback throws, so an answer for an id fails the test instead of leaving the wait to
        // run on.
        fun failureOf(appId: Int): Int {
            var code: Int? = null
            repository.getAppDetails(appId, Job(), { throw AssertionError("app $appId answered") }, { c, _ -> code = c })
            waitFor("the error of app $appId") { code != null }
            return code!!
        }

        assertEquals(R.string.ERROR_TRIAL_PERIOD_IS_EXPIRED, failureOf(12656))
        assertEquals(1, events.count)
        assertEquals(R.string.ERROR_MONTHLY_FEE_IS_EXPIRED, failureOf(12657))
        assertEquals(2, events.count)
        assertEquals(R.string.ERROR_APPLICATION_IS_STOPPED, failureOf(12658))
        assertEquals(3, events.count)

        // The count is 3 before and after, so this error posts no block-screen event.
        assertEquals(R.string.ERROR_APP_ID_IS_INCORRECT, failureOf(99999))
        assertEquals(3, events.count)
    }

    /** Rule: a request whose screen has gone (its job cancelled) reports neither an answer nor an error. */
    @Test
    fun cancelledRequestReportsNothing() {
        // Not reached here: only a 401 goes to the token handler.
        fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> throw AssertionError() })
        // Both collaborators are proxies that throw AssertionError on any method call, so the
        // handler touching either one fails the test.
        val tokenErrorHandler = TokenErrorHandler(unused(RefreshTokenApi::class.java), unused(AccountManager::class.java))
        val job = Job()
        var reported = false
        // The deferred is never completed, so either callback could run only through the
        // cancellation path.
        CompletableDeferred<String>().runAsync(job, { reported = true }, { _, _ -> reported = true }, tokenErrorHandler)
        // Idling the main looper before and after the cancel lets any work runAsync posted to it
        // run, so a report queued there would have set the flag.
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(reported)
    }
}
