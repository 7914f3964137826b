/*
 * Runs one chat conversation screen: it reads the conversation data from its arguments, loads
 * message pages through the presenter into a reversed list, and sends text, location,
 * uploaded-attachment, initial, retried and edited messages. Results come back through the
 * ChatRoomContract.View callbacks and update the adapter and the input controls. Live events for
 * new messages, typing, seen marks, retries and map opening arrive through EventBus between
 * onStart and onStop. messageToSend is the shared state of the send paths: an upload fills it in
 * onUriReceived and finishes it in onUploadSuccess, and a failed send turns it into a retry copy.
 * editMessage, when set, turns the next send into an edit.
 */
package com.ralvevex.newapp12653.fragment.chat.room

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.chat.ChatInitialMessage
import com.ralvevex.newapp12653.model.chat.ChatIsTypingModel
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.newapp12653.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.newapp12653.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.newapp12653.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.newapp12653.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.eventbus.DrawerOpenedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.newapp12653.model.eventbus.chat.OpenMapEvent
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.UploadedFileModel
import com.ralvevex.newapp12653.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.recycler.RecyclerTopScrolledListener
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.newapp12653.service.ChatService
import com.ralvevex.newapp12653.util.AdjustKeyboardUtil
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.consolidateMessages
import com.ralvevex.newapp12653.util.getLastMessage
import com.ralvevex.newapp12653.util.getMessageForPreview
import com.ralvevex.newapp12653.util.isExistMoreThenOneMessage
import com.ralvevex.newapp12653.util.openMapApplication
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setInputAdjustResize
import com.ralvevex.newapp12653.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.newapp12653.util.extension.android.showKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.listener.SimpleTextWatcher
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.view.ChatBottomPicker
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the toolbar setup and title. The fragment itself is passed to the presenter,
 * the adapter, the scroll listener, the refresh layout and the bottom picker.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    companion object {
        val TAG = "BaseChatRoomFragment"

        /**
         * Key under which getChatConversationArgBundle stores the parcelable ChatConversationData;
         * onCreate reads it back with the same key.
         */
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        /**
         * Zoom level handed to openMapApplication when an OpenMapEvent carries coordinates.
         */
        private const val DEFAULT_ZOOM_LEVEL = 17f

        /**
         * Because the layout is reversed, adapter position 0 is drawn at the bottom of the list.
         */
        private const val FIRST_ITEM_POSITION = 0

        /**
         * Minimum gap in ms between two is-typing notices sent by the text watcher. With a notice
         * sent at 10000 ms, a change at 12500 ms sends nothing (2500 is not above 3000), and one
         * at 13001 ms sends again.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000 //ms
        /**
         * Duration in ms given to the shared typing-indicator executor.
         */
        private const val SHOW_IS_TYPING_DURATION = 4000

        /**
         * Lives in the companion object, so one executor is shared by every instance of this
         * class.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        /**
         * Protected, so subclasses can build the argument bundle that onCreate expects.
         */
        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            return Bundle().apply { putParcelable(CHAT_CONVERSATION_DATA, conversationData) }
        }
    }

    /**
     * Set in onCreate and mutated later: conversationId is filled in after the admin lookup or
     * after the first message is sent, and initialMessage is nulled once it has been sent.
     */
    private lateinit var conversationData: ChatConversationData
    private lateinit var presenter: ChatRoomContract.Presenter
    private lateinit var chatAdapter: ChatRoomAdapter

    /**
     * Restored in onViewCreated. Its id is read with !! when preview and retry messages are built.
     */
    private var account: Account? = null
    protected lateinit var menuController: MenuController
    /**
     * True between onResume and onPause. After the first message creates a conversation, it
     * decides whether the chat is unregistered or registered with the presenter.
     */
    private var isFragmentVisible = false

    /**
     * Blocks overlapping page requests. loadMoreItems sets it; a response, an error or a refresh
     * clears it.
     */
    private var isLoading = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Index of the last message in the latest page. isNeedToLoadMore recomputes it and
     * loadMoreItems reads it.
     */
    private var lastItemIndex: Int = 0
    /**
     * The most recent page. It stays null until the first load, so isNeedToLoadMore returns false
     * until then.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    /**
     * Holds only the latest page's data, not the whole adapter contents.
     */
    private lateinit var messageList: List<ChatMessage>
    /**
     * The message being composed or sent. The location, upload, initial, retry and plain send
     * paths all write it, and onMessageSentError reads it to build the retry copy.
     */
    private lateinit var messageToSend: ChatCreateMessage

    /**
     * Non-null while an existing message is being edited, which sends onSendMessageClicked down
     * the edit path. It is cleared by clearMessage and after an upload succeeds or fails.
     */
    private var editMessage: ChatMessage? = null
    /**
     * Adapter position of the message being edited; onMessageEditSuccess uses it to update that
     * row.
     */
    private var editMessagePosition: Int = 0

    /**
     * Time of the last is-typing notice. The starting value 0 lets the very first change send one.
     */
    private var sentIsTypingTime = 0L

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)
    /**
     * Lazy, so it is built on first use in onStart, once the activity and the view exist.
     */
    private val adjustKeyboardUtil by lazy { AdjustKeyboardUtil(activity!!, view!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so that onPrepareOptionsMenu is called and can hide the activity's menu group.
        setHasOptionsMenu(true)

        val conversationData = arguments?.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)
        // When the arguments lack the data, both conversationData and menuController stay unset,
        // yet onViewCreated reads both.
        conversationData?.let {
            this.conversationData = it
            // The cast throws unless the host activity is a MenuActivity.
            menuController = activity as MenuActivity
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Posted before the presenter is created. It carries whatever conversationId the data
        // holds at this point.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        presenter = ChatRoomPresenter(this@BaseChatRoomFragment, menuController)
        account = menuController.accountManager.restoreAccount()

        // Any touch on the overlay counts as user interaction and may trigger a seen request.
        // Returning false leaves the touch unconsumed, so the views below still get it.
        overlay.setOnTouchListener { _, _ ->
            onUserInteraction()
            return@setOnTouchListener false
        }
        placeholder.setColor(menuController.getBrandColor())
        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()

        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)
        messageEdit.showKeyboard()

        ChatService.tryConnect(context)

        // An admin chat without an id must first look up its conversation. The result arrives in
        // onConversationWithAdminReceived, which then loads messages. All other cases load the
        // first page at once: no cursor and no pagination.
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin()) {
            presenter.requestConversationWithAdmin()
        } else {
            requestMessagesList(null, false)
        }
    }

    internal abstract fun initToolbar()

    private fun initRecycler() {
        // The third argument reverses the layout: position 0 sits at the bottom and the last
        // position at the top. That is why scrollToFirstItem targets 0 and isNeedToLoadMore checks
        // the last position.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this@BaseChatRoomFragment)
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            setLayoutManager(linearLayoutManager)
            // The scroll listener tracks the same layout manager that isNeedToLoadMore queries.
            addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager,
                    this@BaseChatRoomFragment))
            adapter = chatAdapter
            addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // A pull calls onRefresh, which resets isLoading and reloads the first page.
        refreshLayout.setOnRefreshListener(this@BaseChatRoomFragment)
    }

    /**
     * Results of the picker's requests come back through onActivityResult and
     * onRequestPermissionsResult below, which pass them on to the picker.
     */
    private fun initBottomPicker() {
        bottomPicker.apply {
            setFragment(this@BaseChatRoomFragment)
            setMenuController(this@BaseChatRoomFragment.menuController)
            setOnPickerItemsClickListener(this@BaseChatRoomFragment)
        }
    }

    /**
     * The most recent page supplies the cursor. More is loaded only when the last adapter
     * position is the last visible item, no load is running and the page is not the last.
     */
    override fun isNeedToLoadMore(): Boolean {
        // Worked example: a page of 20 messages with isLast false, 40 adapter items, last visible
        // position 39 and no load running gives true, with lastItemIndex 19.
        var isNeedToLoadMore = false
        chatMessagePaginationResponse?.let { response ->
            val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()

            // Replaced on each check, so the cursor always comes from the newest response, not
            // from the adapter.
            messageList = response.data

            lastItemIndex = messageList.size - 1

            isNeedToLoadMore = !isLoading && !response.isLast &&
                    lastVisiblePosition == chatAdapter.itemCount - 1
        }
        return isNeedToLoadMore
    }

    override fun loadMoreItems() {
        isLoading = true
        // The id of the last message in the latest page is the cursor for the next, older page.
        // isLoading is reset to false when the response or error arrives, and in onRefresh.
        requestMessagesList(messageList[lastItemIndex].id, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The picker's state is saved here and restored in onActivityCreated.
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let { bottomPicker.restoreState(savedInstanceState) }
    }

    /**
     * presenter is lateinit, so asking before onViewCreated has run throws.
     */
    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // Called before super, while the adapter's views still exist.
        chatAdapter.stopPlaying()
        super.onDestroyView()
    }

    /**
     * First half of an attachment send; a null uri does nothing. The message text is empty. The
     * preview's randomId is only marked as uploading here, not added as a row. The upload result
     * comes back in onUploadSuccess or onUploadError.
     */
    override fun onUriReceived(resourceUri: Uri?, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        resourceUri?.let {
            val attachmentModel = AttachmentModel(resourceUri, attachmentType)
            messageToSend = createMessageToSend("")
            val chatMessageForPreview = messageToSend.getMessageForPreview(
                    attachmentModel, MessageType.SIMPLE, null, account!!.id)
            chatAdapter.addUploadingMessageId(chatMessageForPreview.randomId)
            presenter.upload(attachmentModel)
        }
    }

    /**
     * The location message gets an empty attachment list, and its preview is added to the adapter
     * at once. The request goes straight to the presenter without onMessageSending, so the input
     * stays enabled during this send.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        messageToSend = createMessageToSend("").apply {
            this.location = receivedLocation
            attachments = mutableListOf()
        }
        val messageType = MessageType.LOCATION
        val chatMessageForPreview = messageToSend.getMessageForPreview(
                null, messageType, receivedLocation, account!!.id)
        chatAdapter.add(chatMessageForPreview)

        presenter.requestSendMessage(messageToSend)
    }

    /**
     * Locks the input and the send button. clearMessage unlocks them after success or error.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.let { it.hideKeyboard() }
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * A reply to the first message of a new conversation supplies the id, which is then stored.
     * Registration mirrors onResume and onPause: a visible screen unregisters the chat, a hidden
     * one registers it.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        if (!conversationData.hasConversationId) {
            conversationData.conversationId = message.conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationData.conversationId)
            } else {
                presenter.registerChat(conversationData.conversationId)
            }
        }

        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * Position -1 is passed to selectItem before the row at editMessagePosition is replaced with
     * the edited message.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    override fun onStart() {
        super.onStart()
        // The @Subscribe handlers receive events only between this call and the unregister in
        // onStop.
        EventBus.getDefault().register(this)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    /**
     * Also nulls editMessage, so the next send creates a message instead of editing one.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    /**
     * The type depends only on whether the failed message had a location. For example, a text send
     * with a null location becomes a SIMPLE retry copy in the adapter.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()
        val messageType =
                if (messageToSend.location == null) MessageType.SIMPLE
                else MessageType.LOCATION
        val messageToRetry = messageToSend.createMessageToRetry(account!!.id, messageType)
        chatAdapter.addMessageIfNotExist(messageToRetry, conversationData.conversationId)
    }

    /**
     * Second half of an attachment send: the file is attached to messageToSend, which is then
     * sent.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess " + uploadedFile)
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError " + errorMsg)
        showErrorToast(context!!, errorId, errorMsg)
        // Only the send button is re-enabled. The input was never locked, because sendMessage did
        // not run on this path.
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        // Reverses the caller's list in place, so the caller sees the new order too.
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    private fun enableMessageEdit(isEnable: Boolean) {
        // Black when enabled and the disabled color otherwise. Clickable and focus flags follow
        // the same boolean.
        val editTextColor = when (isEnable) {
            true -> resources.getColor(android.R.color.black)
            else -> resources.getColor(R.color.edit_text_color_disabled)
        }
        messageEdit.setTextColor(editTextColor)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isFragmentVisible = true

        // While the screen is visible the chat is unregistered with the presenter. onPause
        // registers it again.
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        // The soft input mode is set to adjust-resize here and switched back to hidden adjust-pan
        // in onPause.
        activity!!.setInputAdjustResize()
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false

        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }

        // Stops the refresh spinner and its animation and stops adapter playback when leaving the
        // screen.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()

        activity?.let { it.hideKeyboard() }
        activity?.let { it.setInputHiddenAdjustPan() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the first page; any other value is the cursor for an older page.
     * Without a conversation id nothing is requested and the placeholder text shows. The spinner
     * is turned off before the request starts.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations " + conversation)

        hideLoading()
        // A null conversation means there are no messages to load, so the placeholder text is
        // shown.
        if (conversation != null) {
            conversationData.conversationId = conversation.id
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        // Only the loading state is cleared here; no error is shown to the user.
        hideLoading()
    }

    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        // Stored so that isNeedToLoadMore can read the cursor and the isLast flag.
        chatMessagePaginationResponse = paginationResponse

        val receivedMessages = paginationResponse.data
        // An empty or null page shows the placeholder and sends the initial message. The seen
        // request and not-sent lookup run only after a non-empty load.
        if (!receivedMessages.isNullOrEmpty()) {
            // Dates are updated from the consolidated list before it is added. isPagination tells
            // the adapter whether this is an older page.
            val consolidatedMessages = receivedMessages.consolidateMessages()

            chatAdapter.updateDates(consolidatedMessages)
            chatAdapter.addAll(consolidatedMessages, isPagination)
            chatAdapter.filterMessageAttachments()

            // Only a first-page load scrolls to the bottom. Older pages leave the scroll position
            // where it is.
            scrollToFirstItem(isPagination)
            trySendInitialMessage()
            presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
            presenter.tryGetNotSentMessages(conversationData.conversationId)

            return
        }

        placeholder.showText()
        trySendInitialMessage()
    }

    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        // The initial message is sent at most once, because it is nulled here. Later loads and
        // refreshes therefore do not send it again.
        conversationData.initialMessage?.let {
            sendInitialMessage(it)
            conversationData.initialMessage = null
        }
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        // Checks run in this order: an existing conversation id wins over a pending user id, which
        // wins over a pending admin. Data matching none of them throws.
        return when {
            conversationData.hasConversationId -> conversationMessage(
                    conversationData.conversationId, messageText)
            conversationData.hasPendingUserId -> initialWithClients(
                    listOf(conversationData.pendingUserId), messageText)
            conversationData.isPendingUserAdmin() -> initialWithAdmin(
                    messageText)
            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage " + initialMessage)
        messageToSend = createMessageToSend(initialMessage.body)
        // The optional attachment becomes the only entry in the list.
        initialMessage.attachment?.let {
            messageToSend.attachments = mutableListOf(it)
        }
        sendMessage(messageToSend)

    }

    private fun editMessage(messageText: String) {
        Timber.d("editMessage <" + messageText + ">")
        // The body of the held message is changed in place. When editMessage is null nothing
        // changes, and null is passed on to the presenter.
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(editMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(editMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * Builds a one-item attachment list and replaces any earlier attachments. The file fields stay
     * at their defaults when uploadedFile is null, but type is always copied. The uploading mark
     * from onUriReceived is then removed by messageToSend.randomId.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val attachments = mutableListOf<ServerAttachment>()
        val uploadedFile = attachmentModel.uploadedFile
        val serverAttachment = ServerAttachment()
        serverAttachment.apply {
            uploadedFile?.let {
                fileName = it.fileName
                thumbnail = it.thumbnail
                displayName = it.displayName
            }
            type = attachmentModel.type
        }
        attachments.add(serverAttachment)
        messageToSend.attachments = attachments
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    /**
     * Puts the old body into the input. The next send then goes through the edit path.
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    /**
     * Sends a seen request only when isExistMoreThenOneMessage holds for the adapter items and the
     * last message is not already SEEN.
     */
    private fun onUserInteraction() {
        val listItems = chatAdapter.listItems
        if (isExistMoreThenOneMessage(listItems)) {
            val lastMessage = getLastMessage(listItems)
            if (lastMessage != null && lastMessage.status != MessageStatus.SEEN) {
                presenter.sendSeenRequest(listItems, conversationData)
            }
        }
    }

    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping " + isTyping)
        // Typing events for other conversations are ignored.
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.setVisible(true)

            // The hide action is handed to the shared executor each time a matching typing event
            // arrives.
            IS_TYPING_EXECUTOR.runPending { isTypingView.setVisible(false) }
        }
    }

    /**
     * With ThreadMode.MAIN, EventBus delivers every handler below on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        // Events without coordinates are ignored.
        event.coordinates?.let { coordinates ->
            openMapApplication(this, DEFAULT_ZOOM_LEVEL,
                    coordinates.latitude, coordinates.longitude)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        // The current conversation id is passed along with each incoming message.
        chatAdapter.addMessageIfNotExist(e.chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        chatAdapter.markSeenMessages(e.seenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        // The retry message is stored through the presenter, not sent here.
        presenter.saveRetryMessage(e.getRetryMessage())
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Clears isLoading so that a page request still in flight cannot block pagination after
        // the reload.
        isLoading = false
        requestMessagesList(null, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // super is not called; the only effect is hiding that group.
        menu?.setGroupVisible(R.id.group_menu_activity, false) // hide the activity's menu items
    }

    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked " + message)
        // Rebuilds a create message from the stored one and keeps it in messageToSend, so a new
        // failure can build a retry from it again.
        messageToSend = message.fromChatMessage()
        sendMessage(messageToSend)
    }

    override fun updateIsTyping() {
        // Hides the indicator at once and sends a seen request for the current items.
        isTypingView.visibility = View.GONE
        presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        when (isPickerOpened) {
            true -> bottomPicker.closePicker()
            else -> bottomPicker.openPicker()
        }
    }

    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        when {
            // Only a zero-length string shows the hint; whitespace passes. An edit in progress
            // takes priority over creating a new message.
            message.isEmpty() -> showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
            editMessage != null -> editMessage(message)
            else -> {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)

            // The timestamp is updated only when a notice is actually sent. A chat without an id
            // therefore checks again on every change until it gets one.
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL) {
                if (conversationData.hasConversationId) {
                    presenter.sendIsTyping(conversationData.conversationId)
                    sentIsTypingTime = System.currentTimeMillis()
                }
            }
        }
    }
}
