package com.ralvevex.newapp12653.chat

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.maps.MapActivity
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.chat.ChatDriver.api
import com.ralvevex.newapp12653.chat.ChatDriver.clickText
import com.ralvevex.newapp12653.chat.ChatDriver.findText
import com.ralvevex.newapp12653.AppDriver.logIn
import com.ralvevex.newapp12653.chat.ChatDriver.rowOf
import com.ralvevex.newapp12653.chat.ChatDriver.shows
import com.ralvevex.newapp12653.chat.ChatDriver.waitScreen
import com.ralvevex.newapp12653.fragment.account.MyAccountFragment
import com.ralvevex.newapp12653.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.newapp12653.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.newapp12653.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.newapp12653.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.newapp12653.shop.ShopSteps
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.ralvevex.newapp12653.service.ChatService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Before
    fun setUp() = Backend.reset()

    /** CHAT sends a guest to sign in; logged in, it lists the conversations and the support row, which opens. */
    @Test
    fun historyListsConversationsOrAsksToSignIn() {
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "Chat")
        waitScreen(menu, "the sign-in") { AppDriver.currentFragment(menu) is MyAccountFragment }

        logIn(menu, "demo@example.com", "secret1")
        menu.onBackPressed()
        waitFor { true }
        if (AppDriver.currentFragment(menu) !is BaseChatHistoryFragment) AppDriver.openDrawerItem(menu, "Chat")
        waitScreen(menu, "the conversations") {
            AppDriver.currentFragment(menu) is BaseChatHistoryFragment && shows(menu, "Sam Cole") && shows(menu, "Support")
        }
        assertTrue(shows(menu, "Yes, we do! Any drink can be made with oat milk."))
        clickText(menu.window.decorView, "Support")
        waitScreen(menu, "the support chat") {
            AppDriver.currentFragment(menu) is BaseChatRoomFragment && shows(menu, "Hello, do you have oat milk?")
        }
    }

    /** In the Substance look: its own chat screen lists the conversations. */
    @Test
    fun substanceHistoryListsConversations() {
        Backend.call("POST", "/test/default-app?appId=12654")
        val menu = AppDriver.startMenu()
        logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "Chat")
        waitScreen(menu, "the conversations") { AppDriver.currentFragment(menu) is SubstanceChatHistoryFragment && shows(menu, "Sam Cole") }
    }

    /** The search action finds a user without a conversation; the first message starts one on the server. */
    @Test
    fun searchUserStartsConversation() {
        val menu = openHistory()
        shadowOf(menu).clickMenuItem(R.id.menu_item_search_user)
        waitScreen(menu, "the search") { AppDriver.currentFragment(menu) is BaseChatSearchFragment }
        menu.findViewById<EditText>(R.id.search_et).setText("Lee")
        waitScreen(menu, "only the user found") { shows(menu, "Lee Park") && !shows(menu, "Sam Cole") }
        clickText(menu.window.decorView, "Lee Park")
        waitScreen(menu, "the new chat") { AppDriver.currentFragment(menu) is BaseChatRoomFragment }
        send(menu, "Hi Lee")
        waitScreen(menu, "the conversation on the server") { conversationWith(menu, "Lee")?.get("lastMessage")?.toString()?.contains("Hi Lee") == true }
        waitScreen(menu, "the sent message") { shows(menu, "Hi Lee") }
    }

    /**
     * In a conversation, a sent message reaches the server and shows; a message arriving on the server shows up
     * (ChatService polls), and so does the other side's typing; an own message is deleted through its actions.
     * The drawer counts the unread messages, not the user's own.
     */
    @Test
    fun roomSendsReceivesAndDeletes() {
        val menu = openRoomWithSam(true)
        send(menu, "Yes, see you there")
        waitScreen(menu, "the message on the server") { messages(menu).contains("Yes, see you there") }
        waitScreen(menu, "the message shown") { shows(menu, "Yes, see you there") }

        // The service's poll has seen the conversation as it is now (it started with the menu, before the chat opened).
        val polls = chatPolls()
        waitScreen(menu, "a chat poll", 20000) { chatPolls() > polls }
        Backend.call("POST", "/test/chat-reply?conversationId=c-1-2&body=Great%2C%20see%20you")
        waitScreen(menu, "the reply", 30000) { shows(menu, "Great, see you") }

        // Sam types: the room shows it (at the next poll, run now while the typing is fresh), then hides it once past.
        Backend.call("POST", "/test/chat-typing?conversationId=c-1-2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val typing = menu.findViewById<View>(R.id.is_typing)
        waitScreen(menu, "Sam typing") { typing.isShown }
        waitScreen(menu, "the typing gone", 30000) { !typing.isShown }

        val row = rowOf(findText(menu.window.decorView, "Yes, see you there")!!)
        row.performLongClick()
        waitScreen(menu, "the message actions") {
            rowOf(findText(menu.window.decorView, "Yes, see you there")!!).findViewById<View>(R.id.message_delete).isShown
        }
        rowOf(findText(menu.window.decorView, "Yes, see you there")!!).findViewById<View>(R.id.message_delete).performClick()
        waitScreen(menu, "the deletion") { !messages(menu).contains("Yes, see you there") && !shows(menu, "Yes, see you there") }
        assertTrue(shows(menu, "Great, see you"))

        // Away from the chat, the drawer's Chat row counts the support's replies as they arrive, not the user's own
        // messages (one written to support elsewhere, published two polls before the count is read).
        menu.onBackPressed()
        waitFor { true }
        AppDriver.openDrawerItem(menu, "About us")
        val unread = menu.unreadMessagesConfig.unreadCounter
        val pollsBefore = chatPolls()
        Backend.call("POST", "/test/chat-reply?conversationId=c-1-admin&from=1&body=On%20my%20way")
        waitScreen(menu, "the own message polled", 30000) { chatPolls() >= pollsBefore + 3 }
        assertEquals("own messages are not unread", unread, menu.unreadMessagesConfig.unreadCounter)
        for (n in 1..2) {
            Backend.call("POST", "/test/chat-reply?conversationId=c-1-admin&body=Reply%20$n")
            waitScreen(menu, "reply $n stored", 30000) { menu.unreadMessagesConfig.unreadCounter == unread + n }
        }
        AppDriver.drawerRow(menu, "Chat")
        waitScreen(menu, "the drawer's count") { shows(menu, "${unread + 2}") }
    }

    /** In a long conversation, each scroll to the top loads the next older page. */
    @Test
    fun olderPagesLoadOnScrollToTop() {
        for (n in 1..45) Backend.call("POST", "/test/chat-reply?conversationId=c-1-2&body=Note%20$n")
        val menu = openHistory()
        clickText(menu.window.decorView, "Sam Cole")
        waitScreen(menu, "the latest page") { AppDriver.currentFragment(menu) is BaseChatRoomFragment && shows(menu, "Note 45") }
        val list = menu.findViewById<RecyclerView>(R.id.recycler_view)
        assertFalse(shows(menu, "Note 25"))
        waitScreen(menu, "the older page") { list.scrollToPosition(list.adapter!!.itemCount - 1); shows(menu, "Note 6") }
        waitScreen(menu, "the oldest page") { list.scrollToPosition(list.adapter!!.itemCount - 1); shows(menu, "Are you coming to the jazz night?") }
    }

    /** A product's question opens the support chat and sends the product there, for a user with no support conversation yet. */
    @Test
    fun productQuestionStartsSupportConversation() {
        val menu = AppDriver.startMenu()
        logIn(menu, "lee@example.com", "secret3")
        AppDriver.openDrawerItem(menu, "Shop")
        ShopSteps.tap(menu, "Drinks"); ShopSteps.tap(menu, "Hot drinks"); ShopSteps.tap(menu, "Cappuccino")
        waitScreen(menu, "the product") { AppDriver.currentFragment(menu) is BaseProductDetailsFragment && ShopSteps.findId(menu, R.id.askAboutProductBtn) != null }
        ShopSteps.tapId(menu, R.id.askAboutProductBtn)
        waitScreen(menu, "the support chat") { AppDriver.currentFragment(menu) is BaseChatRoomFragment }
        waitScreen(menu, "the product in the support conversation") {
            api(menu, "Chat/App").asJsonArray.map { it.asJsonObject }.any {
                it["type"].asString == "CLIENT_TO_ADMIN" && it["lastMessage"]?.toString()?.contains("Cappuccino") == true
            }
        }
    }

    /** The chat's location picker opens the map on the device's place; "send" returns the spot the map was panned to. */
    @Test
    fun pickedLocationIsSentToChat() {
        val menu = openRoomWithSam()
        val context = RuntimeEnvironment.getApplication()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in locationManager.allProviders) {
            shadowOf(locationManager).setProviderEnabled(provider, true)
            shadowOf(locationManager).setLastKnownLocation(provider, android.location.Location(provider).apply {
                latitude = 51.5007
                longitude = -0.1246
            })
        }

        menu.findViewById<View>(R.id.add_attachments_btn).performClick()
        waitFor { true }
        menu.findViewById<View>(R.id.choose_location_btn).performClick()
        val request = shadowOf(menu).nextStartedActivityForResult
        assertEquals(MapActivity::class.java.name, request.intent.component!!.className)

        val map = AppDriver.open(MapActivity::class.java, request.intent)
        // The device's place: the camera moves there and the address label is filled (Robolectric's Geocoder knows no address).
        waitFor("the place") { mapOf(map).cameraPosition.target.latitude == 51.5007 && map.findViewById<TextView>(R.id.addressTextView).text.isNotEmpty() }
        val label = map.findViewById<TextView>(R.id.addressTextView).text.toString()
        val camera = mapOf(map).cameraPosition.target
        assertEquals(51.5007, camera.latitude, 1e-6)
        assertEquals(-0.1246, camera.longitude, 1e-6)
        // The user drags the map to another spot, keeping the zoom: that spot is the one sent.
        mapOf(map).moveCamera(CameraUpdateFactory.newLatLng(LatLng(51.5033, -0.1196)))
        shadowOf(Looper.getMainLooper()).idle()
        map.findViewById<View>(R.id.sendLocationButton).performClick()
        assertTrue(map.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(map).resultCode)

        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).resultIntent)
        waitScreen(menu, "the location message on the server") {
            messages(menu).contains("\"address\":\"$label\"") && messages(menu).contains("\"latitude\":51.5033")
        }
    }

    private fun openHistory(runChatService: Boolean = false): MenuActivity {
        val menu = AppDriver.startMenu()
        if (runChatService) {
            // The menu asks for the chat service on start; Robolectric records the request, the test runs it.
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()
            val service = started.first { it.component!!.className == ChatService::class.java.name }
            Robolectric.buildService(ChatService::class.java, service).create().startCommand(0, 1)
        }
        logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "Chat")
        waitScreen(menu, "the conversations") { AppDriver.currentFragment(menu) is BaseChatHistoryFragment && shows(menu, "Sam Cole") }
        return menu
    }

    private fun openRoomWithSam(runChatService: Boolean = false): MenuActivity {
        val menu = openHistory(runChatService)
        clickText(menu.window.decorView, "Sam Cole")
        waitScreen(menu, "the chat with Sam") {
            AppDriver.currentFragment(menu) is BaseChatRoomFragment && shows(menu, "Are you coming to the jazz night?")
        }
        return menu
    }

    private fun send(menu: MenuActivity, text: String) {
        menu.findViewById<EditText>(R.id.message_et).setText(text)
        menu.findViewById<View>(R.id.send_button).performClick()
    }

    private fun chatPolls() = File(System.getProperty("java.io.tmpdir"), "backend-${Backend.PORT}.log").readLines()
            .count { "GET /api/Chat/App " in it }

    private fun messages(menu: MenuActivity) = api(menu, "v2/Chat/App/c-1-2").toString()

    private fun conversationWith(menu: MenuActivity, firstName: String): JsonObject? =
            api(menu, "Chat/App").asJsonArray.map { it.asJsonObject }
                    .firstOrNull { c -> c["members"].asJsonArray.any { it.asJsonObject["firstName"]?.takeIf { f -> !f.isJsonNull }?.asString == firstName } }

    private fun mapOf(activity: MapActivity): GoogleMap =
            MapActivity::class.java.getDeclaredField("map").apply { isAccessible = true }.get(activity) as GoogleMap
}
