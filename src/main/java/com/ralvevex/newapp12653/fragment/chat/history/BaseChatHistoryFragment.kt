/*
 * Shows the user's chat conversations in a pull-to-refresh list. Once a token exists it loads them
 * through a presenter; without one it sends the user to sign-in. Between onStart and onStop, chat
 * messages arrive over EventBus, and each one updates or inserts a conversation and moves it to
 * the top. While the screen is resumed, the presenter unregisters notifications for each listed
 * conversation, and on pause it registers them again, so isAppVisible and the adapter's
 * conversation list are the state these paths share. Subclasses supply the layout and decide how
 * the title is shown.
 */
package com.ralvevex.newapp12653.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.activity.menu.NavigationController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.chatconversation.fromMessage
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.newapp12653.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)

    /**
     * Set in onAttach from the host activity, which must implement MenuController; onViewCreated,
     * the menu handlers and startChatWithAdmin all depend on it and on navigationController being
     * set first.
     */
    protected lateinit var menuController: MenuController
    private lateinit var navigationController: NavigationController
    private lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var adapter: ChatHistoryAdapter

    /**
     * Set by any scroll callback and never reset in this class; once true, every received message
     * smooth-scrolls the list back to position 0.
     */
    private var shouldAnchorFirstMessage: Boolean = false
    /**
     * True only between onResume and onPause; it decides whether loaded or newly added
     * conversations are unregistered from notifications.
     */
    private var isAppVisible = false

    /**
     * Fallback title, used when the menu config has no non-empty title for the chat item.
     */
    val title: String by lazy { getString(R.string.CHAT) }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = this.activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here rather than in onCreate because it needs menuController, which is only set in
        // onAttach; it must exist before requestChatHistory below.
        presenter = ChatHistoryPresenter(this, this.menuController)
        startChatBtn.setOnClickListener { this.startChatWithAdmin() }
        // The adapter must be initialized before any history request, because
        // onConversationsReceived and the event handler write to it.
        this.initRecycler()
        // Without a token no history is requested and the user is routed to sign-in, but the
        // recycler is still set up so later callbacks find an initialized adapter.
        if (menuController.getAccountManager().isTokenExist()) {
            this.requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so messages that arrive while the fragment is
        // stopped never reach this list.
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(this.activity)
        recycler.adapter = adapter
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // The spinner is cleared when the request starts, not when it finishes;
        // onConversationsError clears it as well.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        // An empty result only shows the support container and leaves the adapter untouched.
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
        } else {
            adapter.addAll(conversations)
            // onResume may have run before the data arrived, so the newly loaded conversations are
            // unregistered here while the screen is visible.
            if (isAppVisible) {
                this.unsubscribeFromAllChatNotifications()
            }
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // context!! throws if the error arrives after the fragment has detached.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        // Covers every conversation currently in the adapter, including ones added by incoming
        // messages.
        for (conversationModel in adapter.getConversations()) {
            this.presenter.unregisterChat(conversationModel.id)
        }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        for (conversationModel in adapter.getConversations()) {
            this.presenter.registerChat(conversationModel.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        // This list is edited in place below and the adapter is then notified of the exact change,
        // so indices here must match the adapter's positions.
        val conversations = this.adapter.getConversations()
        val chatMessage = event.chatMessage

        // Index of the first conversation whose id matches the message, or null. Example: for [A,
        // B, C] and a message for C, the index is 2.
        val itemPosition = conversations
                .mapIndexed { index, chatConversationModel -> index to chatConversationModel }
                .firstOrNull { (_, chatConversationModel) -> chatMessage.conversationId == chatConversationModel.id }
                ?.first

        if (itemPosition != null) {
            val conversationModel = conversations[itemPosition]
            conversationModel.lastMessage = chatMessage
            // The event is passed as the payload, so a partial rebind of that row is possible.
            adapter.notifyItemChanged(itemPosition, event)
            //Move this conversation to top
            conversations.removeAt(itemPosition)
            conversations.add(0, conversationModel)
            adapter.notifyItemMoved(itemPosition, 0)
        } else {
            // Captured before the insert, because the list is never empty afterwards; for the
            // first conversation the whole data set is refreshed instead of a single insert.
            val isEmpty = conversations.isEmpty()
            val conversationModel = fromMessage(chatMessage)
            conversations.add(0, conversationModel)
            if (isAppVisible) {
                // A new conversation gets the same unregistration that onResume applies to the
                // existing ones.
                this.presenter.unregisterChat(conversationModel.id)
            }
            if (!isEmpty) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
        }
        this.scrollToFirstMessageIfNeeded()
    }

    abstract fun setTitle(title: String?)

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        this.unsubscribeFromAllChatNotifications()
        // Uses the chat menu item's title from the menu config; a null or empty value falls back
        // to the string resource.
        this.setTitle(menuController.getMenuConfigStorage()
                .findNavigationItemTitleByType(NavigationItem.MenuType.CHAT).takeIfNotNullNorEmpty() ?: title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Registers notifications again for every listed conversation, then clears the refresh
        // spinner and its animation state.
        this.subscribeToAllChatNotifications()
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        this.requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item returns false, so the selection is left to other handlers.
        when (item.itemId) {
            R.id.menu_item_chat_with_admin -> {
                this.startChatWithAdmin()
                return true
            }
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                return true
            }
        }
        return false
    }

    private fun startChatWithAdmin() {
        // Only conversations already loaded are searched, so before the history arrives this
        // always opens a new admin chat room.
        val chatConversationModel = adapter.getConversations()
                .firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }

        if (chatConversationModel != null) {
            navigationController.goExistedChatRoom(chatConversationModel)
        } else {
            navigationController.goAdminChatRoom()
        }
    }

    companion object {
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }
}
