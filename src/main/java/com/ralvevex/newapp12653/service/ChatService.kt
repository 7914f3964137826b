package com.ralvevex.newapp12653.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.ralvevex.newapp12653.MainApplication
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.repository.ChatRepository
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.model.chat.ChatSeenModel
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatOpenedEvent
import kotlinx.coroutines.experimental.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * The chat's live link, over the chat endpoints (there is no socket): while logged in it polls
 * GET Chat/App for conversations whose last message changed and, for the open conversation, the
 * newest page of its messages. New messages go out as ChatMessageReceivedEvent (and to the
 * notification handler), own messages turning SEEN as ChatMessageSeenEvent, the other side's typing
 * there as ChatIsTypingEvent. The first poll only records what is already there.
 */
class ChatService : Service() {

    companion object {
        private const val POLL_INTERVAL_MS = 3000L

        @JvmStatic
        fun tryConnect(context: Context?) {
            context ?: return
            context.startService(Intent(context, ChatService::class.java))
        }

        @JvmStatic
        fun disconnect(context: Context) {
            context.stopService(Intent(context, ChatService::class.java))
        }
    }

    @Inject
    lateinit var chatRepository: ChatRepository

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var accountManager: AccountManager

    private val handler = Handler(Looper.getMainLooper())
    private val notifier = Executors.newSingleThreadExecutor()
    private var job = Job()
    private var isInjected = false
    private var isPolling = false

    /** Newest message id seen per conversation; null until the first poll is done. */
    private var lastMessageIds: MutableMap<String, Int>? = null
    /** Own message ids of the open conversation already reported as seen. */
    private val seenMessageIds = HashSet<Int>()
    private var openConversationId: String? = null

    private val pollRunnable = Runnable { poll() }

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.let {
            it.inject(this)
            isInjected = true
        }
        EventBus.getDefault().register(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isPolling) {
            isPolling = true
            handler.post(pollRunnable)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(pollRunnable)
        job.cancel()
        notifier.shutdown()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        openConversationId = event.conversationId
        seenMessageIds.clear()
    }

    private fun scheduleNext() {
        handler.removeCallbacks(pollRunnable)
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private fun poll() {
        if (!isInjected || !accountManager.isTokenExist()) {
            lastMessageIds = null
            scheduleNext()
            return
        }
        chatRepository.getConversations(job, { conversations ->
            onConversations(conversations)
            scheduleNext()
        }, { _, message ->
            Timber.w("chat poll failed: %s", message)
            scheduleNext()
        })
    }

    private fun onConversations(conversations: List<ChatConversationModel>) {
        val known = lastMessageIds
        val current = HashMap<String, Int>()
        for (conversation in conversations) {
            val lastMessage = conversation.lastMessage ?: continue
            current[conversation.id] = lastMessage.id
            if (known == null) continue
            val knownId = known[conversation.id]
            if (knownId == null || lastMessage.id > knownId) {
                if (conversation.id == openConversationId) {
                    loadNewMessages(conversation.id, knownId ?: 0)
                } else {
                    publish(lastMessage)
                }
            }
        }
        lastMessageIds = current
        openConversationId?.let {
            if (known != null) checkSeen(it)
            checkTyping(it)
        }
    }

    /** Every message of the conversation's newest page after knownId, oldest first. */
    private fun loadNewMessages(conversationId: String, knownId: Int) {
        chatRepository.getConversationMessages(conversationId, null, job, { page ->
            page.data.filter { it.id > knownId }.sortedBy { it.id }.forEach { publish(it) }
        }, { _, _ -> })
    }

    private fun checkSeen(conversationId: String) {
        chatRepository.getConversationMessages(conversationId, null, job, { page ->
            page.data.filter { it.isOwn && it.status == MessageStatus.SEEN && seenMessageIds.add(it.id) }
                    .forEach { EventBus.getDefault().post(ChatMessageSeenEvent(ChatSeenModel(conversationId, it.id))) }
        }, { _, _ -> })
    }

    private fun checkTyping(conversationId: String) {
        chatRepository.getIsTyping(conversationId, job, { typing ->
            typing.forEach { EventBus.getDefault().post(ChatIsTypingEvent(it)) }
        }, { _, _ -> })
    }

    private fun publish(message: ChatMessage) {
        // The handler loads the sender's picture synchronously, which Picasso refuses on the main thread; it also
        // raises the unread counter, which the event's subscribers read, so the event goes out after it.
        notifier.execute {
            notificationHandler.postChatMessage(message)
            EventBus.getDefault().post(ChatMessageReceivedEvent(message))
        }
    }
}
