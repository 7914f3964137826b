package com.ralvevex.newapp12653.push.fcm

import com.ralvevex.newapp12653.MainApplication
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.model.push.RegisterGcmDeviceModel
import com.ralvevex.newapp12653.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.CountDownLatch

import javax.inject.Inject

import kotlinx.coroutines.experimental.Job

import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

    companion object {
        private const val TAG: String = "FirebaseNotificationService"
    }

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private var job: Job? = null

    private val latch: CountDownLatch = CountDownLatch(1)

    /**
     * Injection must run here, before onMessageReceived or onNewToken read the lateinit fields;
     * with a null injector they stay unset and reading them throws.
     */
    override fun onCreate() {
        super.onCreate()
        val component = application as MainApplication
        component.getInjector()?.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // There are two types of messages data messages and notification messages. Data messages are handled
        // here in onMessageReceived whether the app is in the foreground or background. Data messages are the type
        // traditionally used with GCM. Notification messages are only received here in onMessageReceived when the app
        // is in the foreground. When the app is in the background an automatically generated notification is displayed.
        // When the user taps on the notification they are returned to the app. Messages containing both notification
        // and data payloads are treated as notification messages. The Firebase console always sends notification
        // messages.
        Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")

        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh: $token")
        sendRegistrationToServer(token)
    }

    /**
     * Sends the new token to the backend together with this device's id. The returned job is kept
     * so onDestroy can cancel a request still in flight.
     */
    private fun sendRegistrationToServer(token: String) {
        val deviceId: String = getDeviceId(this)

        val data = RegisterGcmDeviceModel(token, deviceId)

        Timber.d("sendRegistrationToServer, token $data")
        // Success and error both count the latch down. It starts at one, so only the first call
        // changes it.
        job = appConfigRepository.registerFcmDevice(
                data,
                Job(),
                onSuccess = { latch.countDown() },
                onFailed = { i, s -> latch.countDown() }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")

        // Only the job from the latest onNewToken is held, so only that one is cancelled here.
        job?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }
}
