/*
 * Search state is kept per key: a text change calls search, which cancels the previous search,
 * resets every cursor and flag, and asks for the first conversation page. Conversation pages are
 * fetched until one comes back last. Then a delimiter is added if anything was found, and user
 * pages start from a null cursor. Scrolling to the bottom requests the next page of whichever list
 * is unfinished. isLoading lets only one request be outstanding.
 */
package com.ralvevex.newapp12653.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.AnimatedSearchView
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

/**
 * Finds conversations and users to write to: first the matching conversations, page by page,
 * then (after a delimiter row) the matching users without a conversation. A conversation row
 * opens it, a user row starts a new one.
 */
abstract class BaseChatSearchFragment : BaseFragment(), ChatSearchContract.View,
        ChatSearchAdapter.OnSendMessageClickListener, RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        @JvmStatic
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
    }

    protected lateinit var menuController: MenuController
    /**
     * The presenter and adapter are set in onViewCreated. Nothing reads them earlier, because
     * every caller is a callback installed there.
     */
    private lateinit var presenter: ChatSearchContract.Presenter
    private lateinit var adapter: ChatSearchAdapter

    protected val searchView: AnimatedSearchView by view(R.id.animated_search_view)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * A null key stands for blank text. The empty search opened at start sends null, not "".
     */
    private var key: String? = null
    /**
     * These cursors hold the id of the last item received. null asks for the first page.
     */
    private var lastConversationId: String? = null
    private var lastClientId: Int? = null
    /**
     * Once both last-page flags are true, scrolling requests nothing more.
     */
    private var conversationsLast = false
    private var usersLast = false
    /**
     * This becomes true once any page has held a conversation. It decides both the delimiter and
     * whether users replace or extend the list.
     */
    private var hasConversations = false
    /**
     * This is true while a request is outstanding, so bottom scrolls do not start a second one.
     */
    private var isLoading = false

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a MenuController.
        menuController = activity as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter and adapter are built each time the view is created.
        presenter = ChatSearchPresenter(this, menuController)
        adapter = ChatSearchAdapter(menuController, this)
        val layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager
        recycler.setEmptyView(placeholder)
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        placeholder.setColor(menuController.brandColor)
        searchView.setOnTextChange { search(it) }
        // Closing the search view leaves the screen.
        searchView.setOnOpenStateChanged { if (!it) menuController.navigationController.goBack() }
        searchView.open()
        // Starts with an empty search, which sends a null key.
        search("")
    }

    private fun search(text: String) {
        // The previous search is cancelled first. The fields below are then reset, so the new key
        // starts from the first page of conversations.
        presenter.cancelSearch()
        // Text like "  " counts as blank and becomes null.
        key = text.takeIf { it.isNotBlank() }
        lastConversationId = null
        lastClientId = null
        conversationsLast = false
        usersLast = false
        hasConversations = false
        isLoading = true
        placeholder.showProgress()
        presenter.searchConversations(key, null)
    }

    override fun onConversationsFound(response: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        isLoading = false
        val conversations = response.data
        // A first page replaces the list. Later pages are appended.
        if (isPagination) adapter.addConversationPaginationList(conversations) else adapter.addChatConversationList(conversations)
        // An empty page leaves the cursor where it was.
        conversations.lastOrNull()?.let { lastConversationId = it.id }
        // The flag stays true once set. Pages of 3, 0 and 0 conversations still leave it true.
        hasConversations = hasConversations || conversations.isNotEmpty()
        conversationsLast = response.isLast
        // Example: the last page arrives with 3 conversations, so a delimiter is added and the
        // first users page is requested. With no conversations at all there is no delimiter, and
        // the users fill the list alone.
        if (conversationsLast) {
            if (hasConversations) adapter.addDelimeter()
            // isLoading is set again because the users request starts without any scroll.
            isLoading = true
            presenter.searchUsers(key, null)
        }
    }

    override fun onUsersFound(response: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        isLoading = false
        val users = response.data
        // The first users page replaces the list only when there are no conversations. Otherwise
        // it is appended after the delimiter.
        if (!isPagination && !hasConversations) adapter.addUserConversationList(users) else adapter.addUserPaginationList(users)
        users.lastOrNull()?.let { lastClientId = it.id }
        usersLast = response.isLast
        // The text placeholder appears only when neither list holds anything.
        if (adapter.itemCount == 0) placeholder.showText()
    }

    override fun onSearchError(errorId: Int?, errorMsg: String?) {
        isLoading = false
        placeholder.showText()
        // context!! throws if the fragment is detached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onScrolled() {
        // Scrolls are ignored while a request is outstanding.
        if (isLoading) return
        // Conversations are paged to the end before any further user page is asked for.
        when {
            !conversationsLast -> {
                isLoading = true
                presenter.searchConversations(key, lastConversationId)
            }
            !usersLast -> {
                isLoading = true
                presenter.searchUsers(key, lastClientId)
            }
        }
    }

    override fun onCreateConversationClicked(chatConversation: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(chatConversation)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    /**
     * The drawer stays disabled while searching.
     */
    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter = presenter
}
