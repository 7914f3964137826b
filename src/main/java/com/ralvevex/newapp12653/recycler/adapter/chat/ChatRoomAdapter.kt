/*
 * Backs a chat room RecyclerView with one mixed list of date headers and chat messages, where new
 * messages are inserted at index 0. getItemViewType picks a view-type constant for each item from
 * its item type, message type, attachment count, attachment type and ownership. onCreateViewHolder
 * turns that constant into a holder, mostly through factories on menuController.mainTemplate, and
 * onBindViewHolder binds the item at that position. Binding uses shared state kept here:
 * listItems, the uploading ids, the selected position and the AudioView that is playing. Most
 * mutators end with notifyDataSetChanged, so the list must be changed on the main thread before
 * the view lays out again.
 */
package com.ralvevex.newapp12653.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.ChatSeenModel
import com.ralvevex.newapp12653.model.chat.DateItem
import com.ralvevex.newapp12653.model.chat.ListItem
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.newapp12653.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.newapp12653.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.newapp12653.util.addNewDateMessageGroup
import com.ralvevex.newapp12653.util.getLastMessage
import com.ralvevex.newapp12653.util.getMessageBackgroundType
import com.ralvevex.newapp12653.util.isMessageFromNewDate
import com.ralvevex.newapp12653.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * menuController provides mainTemplate, which supplies the holder factories and layout ids.
 * onMessageItemClicked is passed to the factories for own-message holders, and after each insert
 * the adapter calls its updateIsTyping.
 */
class ChatRoomAdapter(internal val menuController: MenuController,
                      internal val onMessageItemClicked: MessagesActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each view-type id must be distinct because onCreateViewHolder and onBindViewHolder switch on
     * them. The YouTube ids share the video holders in both switches.
     */
    companion object {
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        private const val VIEW_TYPE_DATE = 10
        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12
        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14

        /**
         * Value of lastSelectedPosition when no row is selected.
         */
        const val NO_SELECTED_POSITION = -1
    }

    /**
     * Items of type 0 are cast to DateItem and items of type 1 to ChatMessage throughout, so every
     * element must keep that pairing. Other classes can read the list, but only this adapter can
     * replace it.
     */
    var listItems: ArrayList<ListItem> = arrayListOf()
        private set

    /**
     * Holds message randomId values, the same key that onBindViewHolder passes to isUploading.
     */
    private val loadingMessagesIds = HashSet<String>()

    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    /**
     * Nothing is notified here, so the uploading state appears only when the row is next bound.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    /**
     * The full refresh rebinds rows so the finished message drops its uploading state.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String) = loadingMessagesIds.contains(messageId)

    /**
     * The last AudioView whose play/pause was clicked; it is kept so that the previous player can
     * be stopped when another one starts.
     */
    private var currentAudioView: AudioView? = null

    /**
     * The messages keep their given order at the front of the list, and no date headers are added
     * for them.
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * When isPagination is false the list is replaced. When it is true the items are appended at
     * the end, behind what is already shown.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) listItems.clear()
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    /**
     * Unlike insertFirstAndScroll, this neither checks attachments nor adds a date header.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    /**
     * The position must lie within listItems, or removeAt throws IndexOutOfBoundsException.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    // Item type 1 is a chat message, item type 0 a date header
    fun filterMessageAttachments() =
            listItems.filter { it.type == 1 }.forEach { filterMessageAttachments(it as ChatMessage) }

    /**
     * Null or empty attachments return at once. Any attachment type outside the five listed throws
     * IllegalArgumentException, so this method fails for a message carrying such a type. In
     * insertFirstAndScroll it runs before the add, so such a message is never inserted.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val imagesList = ArrayList<ServerAttachment>()
        val filesList = ArrayList<ServerAttachment>()
        val audioList = ArrayList<ServerAttachment>()
        val attachments = message.attachments

        if (attachments == null || attachments.isEmpty()) {
            return
        }
        for (attachment: ServerAttachment in attachments) {
            when (attachment.type) {
                ServerAttachmentType.IMAGE,
                ServerAttachmentType.VIDEO,
                ServerAttachmentType.YOUTUBE -> imagesList.add(attachment)
                ServerAttachmentType.FILE -> filesList.add(attachment)
                ServerAttachmentType.AUDIO -> audioList.add(attachment)
                else -> throw IllegalArgumentException()
            }
        }
        // The sorted lists are not used any further
    }

    /**
     * Both conversation ids being null also counts as a match. Every message with the seen id is
     * set to SEEN, but the adapter is not notified, so the change shows only when those rows are
     * rebound.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        if (seenModel.conversationId == conversationId) {
            val messageId = seenModel.messageId
            val filteredItems = listItems.filter { it.type == 1 && (it as ChatMessage).id == messageId}
            filteredItems.forEach { (it as ChatMessage).status = MessageStatus.SEEN }
        }
    }

    /**
     * Removes the old instance by equality and puts the new one at index 0, whatever position the
     * old one had.
     */
    private fun ChatMessage.updateMessage(newMessage: ChatMessage) {
        listItems.remove(this)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * Only the edited row is rebound. The adapterPosition must still point at the same item.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Messages are matched by randomId. A stored NOT_SENT copy is replaced through
     * insertFirstAndScroll, which includes the date check; a copy with any other status goes
     * through updateMessage, which has no date check. Without a match, the message is inserted
     * only if it belongs to the current conversation, and a NOT_SENT one also posts a retry event.
     * A message from another conversation with no match is ignored.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        val oldMessage = listItems.firstOrNull { it.type == 1 && (it as ChatMessage).randomId == message.randomId } as ChatMessage?
        if (oldMessage != null) {
            if (oldMessage.status == MessageStatus.NOT_SENT) {
                listItems.remove(oldMessage)
                insertFirstAndScroll(message)
                return
            }
            oldMessage.updateMessage(message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)
            if (message.status == MessageStatus.NOT_SENT) {
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    /**
     * The message is already in listItems when getLastMessage and addNewDateMessageGroup run, so
     * both helpers see it. After the refresh the callback's updateIsTyping is called.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        listItems.add(0, message)
        if (isMessageFromNewDate(message, getLastMessage(listItems))) {
            addNewDateMessageGroup(message, listItems)
        }
        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Removes from listItems every item equal to an element of newItems; nothing is added.
     */
    fun updateDates(newItems: List<ListItem>) {
        listItems.filter { newItems.contains(it) }
                .let {
                    listItems.removeAll(it)
                }
        notifyDataSetChanged()
    }

    /**
     * This does not notify. The caller must notify before the next layout, or the RecyclerView
     * keeps positions that no longer exist.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * Example: an own SIMPLE message with exactly one AUDIO attachment goes to getMessageViewType
     * and returns 6. A SIMPLE message with zero or several attachments goes to the preview path.
     * Any message type other than SIMPLE is treated as a location message.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = listItems[position]
        if (listItem.type == 0) {
            return VIEW_TYPE_DATE
        }
        val chatMessage = listItem as ChatMessage
        return if (chatMessage.messageType == MessageType.SIMPLE)
            if (chatMessage.hasOnlyOneAttachment())
                getMessageViewType(chatMessage)
            else
                getPreviewMessageViewType(chatMessage)
        else
            if (chatMessage.isOwn) VIEW_TYPE_MY_LOCATION_MESSAGE else VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
    }

    /**
     * A null first attachment, or a type not matched below, falls through to the throw.
     */
    private fun getMessageViewType(chatMessage: ChatMessage): Int {
        val firstAttachment = chatMessage.getFirstAttachment()

        val isOwn = chatMessage.isOwn
        when (firstAttachment?.type) {
            ServerAttachmentType.IMAGE -> return if (isOwn) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            ServerAttachmentType.VIDEO -> return if (isOwn) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            ServerAttachmentType.AUDIO -> return if (isOwn) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            ServerAttachmentType.FILE -> return if (isOwn) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            ServerAttachmentType.YOUTUBE -> return if (isOwn) VIEW_TYPE_MY_YOUTUBE_LINK else VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
        }
        throw IllegalStateException("Unknown type of file " + firstAttachment)
    }

    /**
     * When attachmentModel is present, the result is always a MY_* type whatever isOwn says. For
     * example, somebody's message whose model is IMAGE returns 2 and is shown by the own
     * single-image holder.
     */
    private fun getPreviewMessageViewType(chatMessage: ChatMessage): Int {
        val attachmentModel = chatMessage.attachmentModel
        if (attachmentModel != null) {
            return when (attachmentModel.type) {
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                ServerAttachmentType.YOUTUBE -> VIEW_TYPE_MY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file " + attachmentModel)
            }
        } else {
            return if (!chatMessage.isOwn) VIEW_TYPE_SOMEBODY_MESSAGE else VIEW_TYPE_MY_MESSAGE
        }
    }

    /**
     * SOMEBODY_MESSAGE and DATE are inflated here from template layout ids with attachToRoot
     * false, because the RecyclerView attaches the view itself. Own-message holders receive the
     * callback; somebody holders do not.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder " + viewType)
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                val view: View = inflater.inflate(menuController.mainTemplate.chatRoomSomebodyMessageLayoutId, parent, false)
                SomebodyMessageViewHolder(view, menuController)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            VIEW_TYPE_MY_VIDEO_MESSAGE,
            VIEW_TYPE_MY_YOUTUBE_LINK ->
                menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE,
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK ->
                menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            VIEW_TYPE_MY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            VIEW_TYPE_MY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            VIEW_TYPE_DATE -> {
                val view: View = inflater.inflate(menuController.mainTemplate.chatRoomDateLayoutId, parent, false)
                DateViewHolder(view)
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    /**
     * holder.itemViewType comes from getItemViewType at this position, so each cast below matches
     * the holder built in onCreateViewHolder. Only MY_MESSAGE gets the selection flag, only own
     * media and file holders get the uploading flag, and audio holders get a new listener on each
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        if (holder.itemViewType == VIEW_TYPE_DATE) {
            val dateItem = listItems.get(position) as DateItem
            (holder as DateViewHolder).bind(dateItem)
            return
        }

        val message = listItems.get(position) as ChatMessage

        when (holder.itemViewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                (holder as BaseMyMessageViewHolder).bind(message,
                    listItems.getMessageBackgroundType(position),
                    lastSelectedPosition == position)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> (holder as SomebodyMessageViewHolder).bind(message, listItems.getMessageBackgroundType(position))
            VIEW_TYPE_MY_IMAGE_MESSAGE ->
                (holder as BaseMySingleImageMessageViewHolder).bind(message,
                    listItems.getMessageBackgroundType(position), isUploading(message.randomId))
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> (holder as BaseSomebodySingleImageMessageViewHolder).bind(message, listItems.getMessageBackgroundType(position))
            VIEW_TYPE_MY_VIDEO_MESSAGE,
            VIEW_TYPE_MY_YOUTUBE_LINK ->
                (holder as BaseMySingleVideoMessageViewHolder).bind(message,
                    listItems.getMessageBackgroundType(position), isUploading(message.randomId))
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE,
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> (holder as BaseSomebodySingleVideoMessageViewHolder).bind(message, listItems.getMessageBackgroundType(position))
            VIEW_TYPE_MY_AUDIO_MESSAGE ->
                (holder as BaseMySingleAudioMessageViewHolder).bind(message,
                    listItems.getMessageBackgroundType(position), isUploading(message.randomId), onAudioPlayPauseClicked())
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE ->
                (holder as BaseSomebodySingleAudioMessageViewHolder).bind(message,
                    listItems.getMessageBackgroundType(position), onAudioPlayPauseClicked())
            VIEW_TYPE_MY_FILE_MESSAGE ->
                (holder as BaseMySingleFileMessageViewHolder).bind(message,
                    listItems.getMessageBackgroundType(position), isUploading(message.randomId))
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE ->
                (holder as BaseSomebodySingleFileMessageViewHolder).bind(message, listItems.getMessageBackgroundType(position))
            VIEW_TYPE_MY_LOCATION_MESSAGE -> (holder as BaseMyLocationMessageViewHolder).bind(message, listItems.getMessageBackgroundType(position))
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> (holder as BaseSomebodyLocationMessageViewHolder).bind(message, listItems.getMessageBackgroundType(position))
        }
    }

    /**
     * The new and the previous row are both rebound so the highlight moves. Selecting the same
     * position again rebinds it and keeps it selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount() = listItems.size

    /**
     * Example: A is playing and B is clicked, so A.stop() runs and B becomes current. A click on
     * the current view stops nothing.
     */
    private fun onAudioPlayPauseClicked(): AudioView.OnPlayPauseClickListener {
        return object : AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(audioView: AudioView) {
                stopPlaying(audioView)
                currentAudioView = audioView
            }
        }
    }

    private fun stopPlaying(audioView: AudioView) {
        if (currentAudioView != null && (currentAudioView != audioView)) {
            currentAudioView?.stop()
        }
    }

    /**
     * Stops the current player but keeps the reference, so the next click compares against it.
     */
    fun stopPlaying() {
        currentAudioView?.stop()
    }

    /**
     * Inside this adapter only updateIsTyping is called. The other methods are available to the
     * holders that receive onMessageItemClicked.
     */
    interface MessagesActionCallback {

        fun updateIsTyping()

        fun onRetryClicked(message: ChatMessage)

        fun editMessage(message: ChatMessage, adapterPosition: Int)

        fun selectMessage(adapterPosition: Int)

        fun removeMessage(message: ChatMessage, adapterPosition: Int)
    }
}
