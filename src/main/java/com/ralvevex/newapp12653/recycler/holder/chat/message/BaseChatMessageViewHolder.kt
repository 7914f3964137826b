/*
 * Shared binding for chat message rows, plus two helpers used across the chat lists.
 * formatMessageTime and previewText turn a message into its short time and a one-line preview.
 * BaseChatMessageViewHolder binds the common parts in bindCommon and offers one binder per
 * attachment kind, which subclasses call from their own bind. Views looked up as nullable are
 * optional per layout, so one base class serves rows with or without an avatar, status or progress
 * view.
 */
package com.ralvevex.newapp12653.recycler.holder.chat.message

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.chat.DateItem
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatmember.fullName
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.newapp12653.model.eventbus.chat.OpenMapEvent
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.util.MESSAGE_BACKGROUND_BOTTOM
import com.ralvevex.newapp12653.util.MESSAGE_BACKGROUND_MIDDLE
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.fileUrl
import com.ralvevex.newapp12653.util.openUrl
import com.ralvevex.newapp12653.view.audioplayer.AudioView
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import java.text.DateFormat
import java.util.Date

/** HH:mm for today, the date and time otherwise. */
fun formatMessageTime(millis: Long): String {
    // Compares calendar days in the default time zone. A message from earlier today shows only the
    // short time; one from yesterday at 23:59 shows the date and time. Both formats follow the
    // device locale.
    val format = if (DateTime(millis).toLocalDate() == DateTime.now().toLocalDate())
        DateFormat.getTimeInstance(DateFormat.SHORT) else DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    return format.format(Date(millis))
}

/** The text of a message, or the kind of its attachment when it has none. */
fun ChatMessage.previewText(context: Context): String {
    // A non-empty body always wins, even for a location or attachment message.
    if (!body.isNullOrEmpty()) return body!!
    if (messageType == MessageType.LOCATION) return context.getString(R.string.CHAT_LOCATION)
    // The server attachment's type is checked before the local attachment model's, so a message
    // that has only a local model is previewed from that model; with neither, the preview is
    // empty.
    return when (getFirstAttachment()?.type ?: attachmentModel?.type) {
        ServerAttachmentType.IMAGE -> context.getString(R.string.CHAT_PHOTO)
        ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> context.getString(R.string.CHAT_VIDEO)
        ServerAttachmentType.AUDIO -> context.getString(R.string.CHAT_AUDIO)
        ServerAttachmentType.FILE -> context.getString(R.string.CHAT_FILE)
        null -> ""
    }
}

/**
 * A message row: bubble, time, and (when the layout has them) sender picture and name for the
 * first message of a run, the sent/seen state and the retry button of own messages, the upload
 * progress; plus the binders of each attachment kind.
 */
abstract class BaseChatMessageViewHolder(view: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(view) {

    protected val context: Context = view.context
    private val bubble: View? = view.findViewById(R.id.message_bubble)
    private val time: TextView? = view.findViewById(R.id.message_time)
    private val status: TextView? = view.findViewById(R.id.message_status)
    protected val retryButton: View? = view.findViewById(R.id.message_retry)
    private val uploadingProgress: View? = view.findViewById(R.id.message_uploading)
    private val senderAvatar: ImageView? = view.findViewById(R.id.sender_avatar)
    private val senderName: TextView? = view.findViewById(R.id.sender_name)

    /**
     * Every subclass calls this from its bind. It sets each optional view on every call, because
     * rows are recycled and a previous message's status, retry button or dimming would otherwise
     * stay. isUploading shows the progress view and dims the bubble to 0.6 alpha.
     */
    protected fun bindCommon(message: ChatMessage, backgroundType: Int, isUploading: Boolean = false) {
        time?.text = formatMessageTime(message.createdDate)
        // Only the first (uppermost) message of one sender's run shows who wrote it.
        val isRunContinued = backgroundType == MESSAGE_BACKGROUND_MIDDLE || backgroundType == MESSAGE_BACKGROUND_BOTTOM
        senderAvatar?.let {
            // INVISIBLE hides the avatar but keeps its space in the layout; the image is loaded
            // either way.
            it.visibility = if (isRunContinued) View.INVISIBLE else View.VISIBLE
            menuController.imageDownloader.downloadArtyGeekImage(it, message.owner.imageName, R.drawable.ic_chat_avatar_placeholder)
        }
        senderName?.let {
            it.setVisible(!isRunContinued)
            it.text = message.owner.fullName
        }
        // This when has no else branch, so adding a MessageStatus value will not compile until the
        // new value is mapped here.
        status?.setText(when (message.status) {
            MessageStatus.SEEN -> R.string.CHAT_SEEN
            MessageStatus.SENT -> R.string.CHAT_SENT
            MessageStatus.NOT_SENT -> R.string.CHAT_NOT_SENT
        })
        retryButton?.setVisible(message.status == MessageStatus.NOT_SENT)
        uploadingProgress?.setVisible(isUploading)
        bubble?.alpha = if (isUploading) 0.6f else 1f
    }

    /**
     * Three sources, in order: the server file name through the image downloader, where a tap
     * opens the image full screen; otherwise the local file URI loaded with Picasso, fitted and
     * centre-cropped; otherwise only the placeholder.
     */
    protected fun bindImage(message: ChatMessage, image: ImageView) {
        val attachment = message.getFirstAttachment()
        val localUri = message.attachmentModel?.getFileUri()
        when {
            attachment?.fileName != null -> {
                menuController.imageDownloader.downloadArtyGeekImage(image, attachment.fileName, R.drawable.ic_chat_image_placeholder)
                image.setOnClickListener { menuController.navigationController.goImageFullScreen(image, attachment.fileName!!) }
            }
            localUri != null -> Picasso.with(context).load(localUri).placeholder(R.drawable.ic_chat_image_placeholder).fit().centerCrop().into(image)
            else -> image.setImageResource(R.drawable.ic_chat_image_placeholder)
        }
    }

    /**
     * The thumbnail loads whatever the attachment offers. On tap: with no file name nothing
     * happens; a VIDEO opens the full-screen player; any other type, such as YOUTUBE, opens
     * attachment.url, or the file name when url is null.
     */
    protected fun bindVideo(message: ChatMessage, thumbnail: ImageView) {
        val attachment = message.getFirstAttachment()
        menuController.imageDownloader.downloadArtyGeekImage(thumbnail, attachment?.thumbnail, R.drawable.ic_chat_image_placeholder)
        thumbnail.setOnClickListener {
            val fileName = attachment?.fileName ?: return@setOnClickListener
            if (attachment.type == ServerAttachmentType.VIDEO) {
                menuController.navigationController.goVideoFullScreen(thumbnail, attachment.thumbnail, fileName)
            } else {
                context.openUrl(attachment.url ?: fileName)
            }
        }
    }

    protected fun bindAudio(message: ChatMessage, audioView: AudioView, listener: AudioView.OnPlayPauseClickListener) {
        // Prefers the server URL built from the uploaded file name and falls back to the path of
        // the local file URI.
        val source = message.getFirstAttachment()?.fileName?.let { fileUrl(it) }
                ?: message.attachmentModel?.getFileUri()?.path
        audioView.setColor(menuController.brandColor)
        audioView.setAudio(source, listener)
    }

    /**
     * The label falls back from display name to server file name to the last segment of the local
     * URI; a tap opens a file only when it has a server file name.
     */
    protected fun bindFile(message: ChatMessage, fileName: TextView) {
        val attachment = message.getFirstAttachment()
        fileName.text = attachment?.displayName ?: attachment?.fileName ?: message.attachmentModel?.getFileUri()?.lastPathSegment
        fileName.setOnClickListener { attachment?.fileName?.let { context.openUrl(fileUrl(it)) } }
    }

    protected fun bindLocation(message: ChatMessage, address: TextView) {
        // The tap posts an OpenMapEvent on the default EventBus instead of navigating, so a
        // subscriber elsewhere opens the map; with no location nothing is posted.
        address.text = message.location?.address
        address.setOnClickListener { message.location?.let { EventBus.getDefault().post(OpenMapEvent(it.coordinates)) } }
    }
}

/**
 * An own message row; a NOT_SENT message offers a retry, which sends it again.
 */
abstract class BaseMyChatMessageViewHolder(view: View, menuController: MenuController,
                                           protected val callback: ChatRoomAdapter.MessagesActionCallback)
    : BaseChatMessageViewHolder(view, menuController) {

    /**
     * Own rows bind through this method so that the retry button always acts on the current
     * message; bindCommon shows the button only for NOT_SENT messages.
     */
    protected fun bindOwn(message: ChatMessage, backgroundType: Int, isUploading: Boolean = false) {
        bindCommon(message, backgroundType, isUploading)
        retryButton?.setOnClickListener { callback.onRetryClicked(message) }
    }
}

/** The day header of the chat room. */
class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val date: TextView = view.findViewById(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        date.text = DateFormat.getDateInstance(DateFormat.LONG).format(Date(dateItem.date))
    }
}

/** Somebody's text message. */
class SomebodyMessageViewHolder(view: View, menuController: MenuController) : BaseChatMessageViewHolder(view, menuController) {
    private val text: TextView = view.findViewById(R.id.message_text)

    fun bind(message: ChatMessage, backgroundType: Int) {
        bindCommon(message, backgroundType)
        text.text = message.body
    }
}
