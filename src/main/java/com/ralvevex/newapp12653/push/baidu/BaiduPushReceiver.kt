/*
 * Handles Baidu push callbacks. onBind registers the device with the backend, using the Baidu user
 * and channel ids plus the local device id. onMessage hands the message text to
 * NotificationHandler for posting. Both dependencies are fetched lazily from the MainApplication
 * injector on first use and cached in fields. The other callbacks only log.
 */
package com.ralvevex.newapp12653.push.baidu

import android.content.Context
import com.ralvevex.newapp12653.MainApplication
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.model.push.RegisterBaiduDeviceModel
import com.ralvevex.newapp12653.util.getDeviceId
import com.baidu.android.pushservice.PushMessageReceiver
import kotlinx.coroutines.experimental.Job
import timber.log.Timber

class BaiduPushReceiver : PushMessageReceiver() {

    /**
     * Both fields stay null until the first registerDevice or postPush call fills them.
     */
    private var appConfigRepository: AppConfigRepository? = null
    private var notificationHandler: NotificationHandler? = null

    override fun onBind(context: Context, errorCode: Int, appId: String, userId: String, channelId: String, requestId: String) {
        Timber.d("onBind errorCode=$errorCode, appId $appId, userId=$userId, channelId=$channelId, requestId=$requestId")
        registerDevice(context, userId, channelId)
    }

    override fun onMessage(context: Context, message: String, customContentString: String) {
        Timber.d("onMessage message=$message customContentString=$customContentString")
        postPush(context, message)
    }

    private fun registerDevice(context: Context, userId: String, channelId: String) {
        if (appConfigRepository == null) {
            // If the injector is null, the field stays null and the !! call below throws a
            // NullPointerException.
            appConfigRepository = (context.applicationContext as MainApplication).injector?.appConfigRepository()
        }

        // This id is sent together with the Baidu userId and channelId, so the backend can tie the
        // Baidu channel to this device.
        val deviceId = getDeviceId(context)
        val model = RegisterBaiduDeviceModel(userId, channelId, deviceId)
        // The result is ignored. The success callback is empty, failures are logged, and the fresh
        // Job is not tied to any lifecycle.
        appConfigRepository!!.registerBaiduDevice(model, Job(), {}, { code, error -> Timber.w("registerBaiduDevice failed code=$code error=$error") })
    }

    /**
     * The parameter receives onMessage's message argument, not its customContentString.
     */
    private fun postPush(context: Context, customContentString: String) {
        if (notificationHandler == null) {
            notificationHandler = (context.applicationContext as MainApplication).injector?.notificationHandler()
        }
        // This follows the same null rule as registerDevice, so a missing injector makes this line
        // throw.
        notificationHandler!!.post(customContentString)
    }

    /**
     * Arrived notifications are only logged here; nothing is posted or stored.
     */
    override fun onNotificationArrived(context: Context, title: String, description: String, customContent: String) {
        Timber.d("onNotificationArrived title=$title description=$description customContent=$customContent")
    }

    override fun onSetTags(context: Context, errorCode: Int, successTags: List<String>, failTags: List<String>, requestId: String) {
        Timber.d("onSetTags errorCode=$errorCode successTags=$successTags failTags=$failTags requestId=$requestId")
    }

    override fun onDelTags(context: Context, errorCode: Int, successTags: List<String>, failTags: List<String>, requestId: String) {
        Timber.d("onDelTags errorCode=$errorCode successTags=$successTags failTags=$failTags requestId=$requestId")
    }

    override fun onListTags(context: Context, errorCode: Int, tags: List<String>, requestId: String) {
        Timber.d("onListTags errorCode=$errorCode tags=$tags")
    }

    override fun onUnbind(context: Context, errorCode: Int, requestId: String) {
        Timber.d("onUnbind errorCode=$errorCode requestId = $requestId")
    }

    override fun onNotificationClicked(context: Context, title: String, description: String, customContent: String) {
        Timber.d("onNotificationClicked title=$title description=$description customContent=$customContent")
    }
}
