/*
 * Turns incoming push payloads (a string map, a Bundle, or a Baidu custom-content JSON string)
 * into Android notifications. The Baidu string is first rebuilt as a Bundle, and both the map and
 * Bundle routes read a numeric type. The new-chat-message type decodes a ChatMessage and goes
 * through postChatMessage, which filters it and shows it once. Every other type shows a generic
 * app-titled notification with the alert text. Two in-memory sets are shared across calls: chat
 * ids excluded through unregisterChat/registerChat, and ids of chat messages already shown.
 */
package com.ralvevex.newapp12653.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.AppConfigStorage
import com.ralvevex.newapp12653.component.MenuConfigStorage
import com.ralvevex.newapp12653.component.stat.UnreadMessagesConfig
import com.ralvevex.newapp12653.model.chat.chatmember.fullName
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.util.imageUrl
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso

import java.io.IOException

import timber.log.Timber

/**
 * The notification manager is looked up once, when the handler is built, and reused for every
 * notify call.
 */
class NotificationHandler(private val context: Context,
                          private val accountManager: AccountManager,
                          private val menuConfigStorage: MenuConfigStorage,
                          private val appConfigStorage: AppConfigStorage,
                          private val gson: Gson,
                          private val unreadMessagesConfig: UnreadMessagesConfig) {

    /**
     * One default notification sound is used by both the generic and the chat notifications.
     */
    private val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Large icon: the app logo centered on a brand-colored circle (a rectangle before Lollipop)
    private val geekAppsLogo: Bitmap by lazy {
        val resources = context.resources
        val height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)

        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)

        val x = width / 2
        val y = height / 2
        // The radius is half the smaller side, so the circle always fits; for example, a 64x48
        // icon gives x=32, y=24 and radius 24.
        val radius = Math.min(x, y)

        val paint = Paint()
        paint.color = provideBrandColor()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), paint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }

        val notificationLogo = BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
        // Each side is scaled to 65%, truncated; for example, 64 px becomes 41 (41.6).
        val scaledLogo = Bitmap.createScaledBitmap(notificationLogo, (width * 0.65).toInt(), (height * 0.65).toInt(), false)
        // This centres the logo; with a 64 px canvas and a 41 px logo, it is inset (64-41)/2 = 11
        // px.
        val left = (canvas.width - scaledLogo.width) / 2
        val top = (canvas.height - scaledLogo.height) / 2
        canvas.drawBitmap(scaledLogo, left.toFloat(), top.toFloat(), null)

        // Being lazy, the bitmap is drawn on the first GEEK_TRACKER_MESSAGE notification and then
        // reused, so it keeps the brand colour read at that moment.
        resultBitmap
    }

    // Chats whose incoming messages must not raise a notification
    private val excludedChatIds = HashSet<String>()
    /**
     * Holds the ids of chat messages already notified; nothing here removes entries, so a repeated
     * delivery of the same id is shown only once.
     */
    private val receivedMessageIds = HashSet<Int>()

    /**
     * The drawable is decoded again on every access.
     */
    private val kramerLargeIcon: Bitmap
        get() {
            val bitmapOptions = BitmapFactory.Options()
            bitmapOptions.outHeight = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
            bitmapOptions.outWidth = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)

            return BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large, bitmapOptions)
        }

    /**
     * If the JSON cannot be parsed, the bundle is null and post(Bundle?) returns without
     * notifying.
     */
    fun post(baiduCustomContent: String) {
        val bundle = createBaiduPushBundle(baiduCustomContent)
        Timber.d("post baidu, $bundle")
        post(bundle)
    }

    fun post(data: Map<String, String>?) {
        if (data == null || data.isEmpty()) {
            return
        }

        // A missing or non-numeric type makes parseInt throw, and nothing in this method catches
        // it.
        val type = Integer.parseInt(data[TYPE_EXTRA])
        if (type == NotificationIds.NEW_CHAT_MESSAGE) {
            // A null or unparsable chatMessage value gives null, so nothing is counted or shown.
            parseJsonField(data[CHAT_MESSAGE_EXTRA], ChatMessage::class.java)
                    ?.let { postChatMessage(it); }
        } else {
            val alert = data[DATA_EXTRA]
            val id = data[ID_EXTRA]
            Timber.d("post notificationId=$type, data=$alert, id=$id")
            show(type, alert, id)
        }
    }

    /**
     * Mirrors the map route key for key, so Baidu payloads rebuilt as Bundles behave like other
     * pushes.
     */
    fun post(bundle: Bundle?) {
        Timber.d("post $bundle")
        if (bundle == null) return

        val type = Integer.parseInt(bundle.getString(TYPE_EXTRA))
        if (type == NotificationIds.NEW_CHAT_MESSAGE) {
            parseJsonField(bundle.getString(CHAT_MESSAGE_EXTRA), ChatMessage::class.java)
                    ?.let { postChatMessage(it); }
        } else {
            val alert = bundle.getString(DATA_EXTRA)
            val id = bundle.getString(ID_EXTRA)
            Timber.d("post notificationId=$type, data=$alert, id=$id")
            show(type, alert, id)
        }
    }

    private fun createBaiduPushBundle(customContentString: String): Bundle? {
        val model = parseJsonField(customContentString, BaiduPushModel::class.java) ?: return null

        val bundle = Bundle()
        bundle.putString(TYPE_EXTRA, model.type)
        // The chat message goes back to JSON because post(Bundle) decodes it from a string.
        bundle.putString(CHAT_MESSAGE_EXTRA, gson.toJson(model.chatMessage))
        bundle.putString(DATA_EXTRA, model.data)
        bundle.putString(ID_EXTRA, model.id)
        return bundle
    }

    /**
     * The push type is both the Android notification id and the PendingIntent request code, so a
     * new push of the same type replaces the one still showing.
     */
    private fun show(notificationId: Int, data: String?, id: String?) {
        // The channel is registered again on each call; reusing the same channel id keeps a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL, CHAT, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))

        // This overrides the bell icon set above; the large icon is set after
        // createBasicNotification, so it also replaces the drawn logo for a tracker message.
        if (appConfigStorage.isKramerApp()) {
            builder.setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(kramerLargeIcon)
        }
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Any exception from Gson, for example malformed JSON, is logged and turned into null, so
     * callers only have to handle null.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfType)
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }

    fun postChatMessage(message: ChatMessage) {
        // The unread counter is raised for every message but the user's own, excluded chats
        // included; only the notification is filtered.
        if (!message.isOwn) unreadMessagesConfig.increaseCounter(message.conversationId)
        if (message.isOwn || excludedChatIds.contains(message.conversationId)) {
            return
        }

        // A missing account or missing settings counts as notifications off.
        val showNotification = accountManager.restoreAccount()
                ?.accountSettings
                ?.showNotifications ?: false
        if (showNotification) {
            show(message)
        }
    }

    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        // Only this type reads geekAppsLogo, and that read is what first draws it.
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
            builder.setLargeIcon(geekAppsLogo)
        }
        return builder
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")
        // The id is recorded before the builder and the avatar load, so a message is marked as
        // shown even if posting it fails later.
        if (receivedMessageIds.contains(message.id)) {
            Timber.d("message has already been shown")
            return
        }
        receivedMessageIds.add(message.id)
        val owner = message.owner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(CHANNEL, CHAT, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = NotificationCompat.Builder(context)
                .setContentTitle(owner.fullName)
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)

        // Picasso get() loads synchronously and must run off the main thread. On IOException
        // the notification is posted without the avatar.
        try {
            val chatMemberIcon = Picasso.with(context)
                    .load(imageUrl(owner.imageName))
                    .get()

            builder.setLargeIcon(chatMemberIcon)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // All chat notifications share id 100, so a new message replaces the previous chat
        // notification instead of stacking.
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())
    }

    /**
     * Removing the id lets notifications for that chat through again; unregisterChat adds it back
     * to the excluded set.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    /**
     * The extras come from MenuActivity.createNotificationExtras, so the activity can tell which
     * push type, alert text and id were tapped.
     */
    private fun pushNotificationContentPendingIntent(notificationId: Int, data: String?, id: String?): PendingIntent {
        val notificationIntent = Intent(context, MenuActivity::class.java)
        notificationIntent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, id))
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this intent be sent only once; the type as request code keeps each type its own extras.
        return PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val notificationIntent = Intent(context, MenuActivity::class.java)
        notificationIntent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        notificationIntent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous chat intent, so the one
        // shared chat notification carries only the newest message.
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * The colour is read from the menu config on every call, so the lights follow the current
     * config.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }

    /**
     * The serialized names equal the Bundle keys, so JSON fields map one-to-one onto the extras
     * that post(Bundle) reads; type stays a string because that route parses it.
     */
    private data class BaiduPushModel(
            @SerializedName(TYPE_EXTRA)
            var type: String? = null,

            @SerializedName(CHAT_MESSAGE_EXTRA)
            var chatMessage: ChatMessage? = null,

            @SerializedName(DATA_EXTRA)
            var data: String? = null,

            @SerializedName(ID_EXTRA)
            var id: String? = null
    )

    companion object {

        private const val TYPE_EXTRA = "type"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"
        /**
         * The free text arrives under the "alert" key.
         */
        private const val DATA_EXTRA = "alert"
        private const val ID_EXTRA = "id"

        /**
         * Both kinds of notification use this one channel id, registered under the name "Chat".
         */
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
        private const val CHAT_NOTIFICATION_ID = 100

        /**
         * The LED blinks with the brand colour, 100 ms on and 3000 ms off.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
    }
}
