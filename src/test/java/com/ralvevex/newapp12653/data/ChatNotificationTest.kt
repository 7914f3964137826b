package com.ralvevex.newapp12653.data

import android.app.NotificationManager
import android.content.Context
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.MainApplication
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.model.account.AccountSettings
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatmember.ChatMember
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatNotificationTest {

    @Before
    fun setUp() = Backend.reset()

    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    private fun message(id: Int, conversationId: String, own: Boolean = false) = ChatMessage(id, conversationId, "Hello",
            MessageStatus.SENT, MessageType.SIMPLE, own, ChatMember(2, "Sam", "Cole", null, MemberType.CLIENT),
            null, null, 0L, "r$id")

    /**
     * A chat message notifies only when the user's settings allow it, the message is not the user's own and its
     * chat is not open (unregistered); a message already shown is not shown again; a sender's picture that fails to
     * load is left out.
     */
    @Test
    fun chatNotificationHeldBackWhileChatOpenOrNotificationsOff() {
        AppDriver.launch()
        val handler = app.injector!!.notificationHandler()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The handler loads the sender's picture synchronously, as it does off the main thread in the app.
        fun post(message: ChatMessage) = Thread { handler.postChatMessage(message) }.apply { start(); join() }

        post(message(1, "c-1"))
        assertEquals("no account: notifications are off", 0, notifications.size())

        val account = Account(1, "demo@example.com", "Dana", "Miller", null, null, null, null, null, null,
                AccountSettings(showNotifications = false))
        storeAccount(account)
        post(message(2, "c-1"))
        assertEquals("notifications turned off in the settings", 0, notifications.size())

        storeAccount(account.copy(accountSettings = AccountSettings(showNotifications = true)))
        handler.unregisterChat("c-1")
        post(message(3, "c-1"))
        post(message(4, "c-1", own = true))
        assertEquals("the open chat and own messages stay silent", 0, notifications.size())

        handler.registerChat("c-1")
        post(message(5, "c-1"))
        post(message(5, "c-1"))
        assertEquals(1, notifications.size())

        // A sender whose picture the server does not have (an empty name: 404) still notifies, without the picture.
        post(message(6, "c-1").copy(owner = ChatMember(3, "Lee", "Park", "", MemberType.CLIENT)))
        assertEquals("Lee Park", shadowOf(notifications.allNotifications.single()).contentTitle)
    }

    /** Each push type shows its own notification with its text, opening the menu with the type in its extras. */
    @Test
    fun eachPushTypeShowsItsNotification() {
        AppDriver.launch()
        val handler = app.injector!!.notificationHandler()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val types = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 10)
        types.forEach { handler.post(mapOf("type" to "$it", "alert" to "Alert $it", "id" to "9")) }
        assertEquals(types.size, notifications.size())
        types.forEach {
            val notification = notifications.getNotification(it)
            assertEquals("Alert $it", shadowOf(notification).contentText)
            assertEquals(it, shadowOf(notification.contentIntent).savedIntent.getIntExtra("NOTIFICATION_TYPE_EXTRA", -1))
        }
    }

    /** The account, through the handler's own AccountManager (the graph's single one). */
    private fun storeAccount(account: Account) {
        val field = NotificationHandler::class.java.declaredFields.first { it.type == AccountManager::class.java }
        field.isAccessible = true
        (field.get(app.injector!!.notificationHandler()) as AccountManager).storeAccount(account)
    }
}
