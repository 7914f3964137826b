/*
 * Checks the push and location paths against the test Backend: FCM token registration and data
 * messages, a booking push in an app without the shop, Baidu bind registration and the location
 * upload. Services are built with Robolectric.buildService and their callbacks called directly, so
 * no real FCM or Baidu connection is used. The server's side is read from the backend's
 * /test/state endpoint under the devices or locations key, while notifications come from
 * Robolectric's shadow NotificationManager, where each is fetched by the push type it was posted
 * with. Registration and uploads are asynchronous, so each test polls with waitFor before
 * asserting.
 */
package com.ralvevex.newapp12653.data

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.support.v4.view.ViewPager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.UserLocationService
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.adapter.DefaultViewPagerAdapter
import com.ralvevex.newapp12653.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.newapp12653.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.newapp12653.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.newapp12653.push.baidu.BaiduPushReceiver
import com.ralvevex.newapp12653.push.fcm.FirebaseNotificationService
import com.ralvevex.newapp12653.util.getDeviceId
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Backend.reset()

    /** This device's registration as the server keeps it, or null. */
    private fun device(): JsonObject? =
            JsonParser().parse(Backend.call("GET", "/test/state?key=devices")).asJsonObject.getAsJsonObject(getDeviceId(app))

    /**
     * A new FCM token registers the device (PUT Client/DeviceToken); a data message shows a
     * notification whose tap opens the menu on the section its type names (7: the feed), with the latest push of the type.
     */
    @Test
    fun firebaseTokenRegistersAndMessageShowsNotificationOpeningItsSection() {
        AppDriver.launch()
        // create() runs onCreate and get() returns the service, so its callbacks can be called
        // directly.
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onNewToken("fcm-token-1")
        // The registration is sent in the background, so the test waits for it before reading
        // token and kind.
        waitFor("the device registration") { device() != null }
        assertEquals("fcm-token-1", device()!!.get("token").asString)
        assertEquals("DeviceToken", device()!!.get("kind").asString)

        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("type", "7")
                .addData("alert", "A new post is up").addData("id", "3").build())
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(1, notifications.size())
        val notification = notifications.getNotification(7)
        assertEquals("A new post is up", shadowOf(notification).contentText)

        // A second push of the type before the first is tapped: its notification, when tapped, carries the new push.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("type", "7")
                .addData("alert", "Another post is up").addData("id", "4").build())
        // The second push uses the same type and so the same notification id, replacing the first;
        // getNotification(7) now returns the newer one.
        val newer = notifications.getNotification(7)
        assertEquals("Another post is up", shadowOf(newer).contentText)
        // savedIntent is the intent held inside the notification's PendingIntent, the one a tap
        // would start.
        val intent = shadowOf(newer.contentIntent).savedIntent
        assertEquals("4", intent.getStringExtra("NOTIFICATION_ID"))
        assertEquals("Another post is up", intent.getStringExtra("NOTIFICATION_DATA"))
        assertEquals(MenuActivity::class.java.name, intent.component!!.className)
        // Opening the menu with that intent stands in for the tap; type 7 must route it to the
        // feed.
        val menu = AppDriver.open(MenuActivity::class.java, intent)
        waitFor("the feed") { AppDriver.currentFragment(menu) is BaseNewsFeedFragment }
    }

    /** In an app without the shop, the tap on a booking push (type 4) opens My account on its appointments page. */
    @Test
    fun bookingPushOpensAppointmentsPageWithoutShop() {
        // Logs in on the menu of app 12659, which this test treats as an app without the shop.
        AppDriver.logIn(AppDriver.previewMenu(12659), "demo@example.com", "secret1")
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onMessageReceived(
                RemoteMessage.Builder("app@fcm").addData("type", "4").addData("alert", "Booking confirmed").addData("id", "1").build())
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(4)
        val menu = AppDriver.open(MenuActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        // Waits for the pager's adapter as well as the fragment, because the pages are set up
        // after the fragment appears.
        waitFor("the profile") { AppDriver.currentFragment(menu) is BaseMyProfileFragment && menu.findViewById<ViewPager>(R.id.viewpager)?.adapter != null }
        val pager = menu.findViewById<ViewPager>(R.id.viewpager)
        // The page on show must be the appointments list.
        assertTrue((pager.adapter as DefaultViewPagerAdapter).getItem(pager.currentItem) is MyAppointmentListFragment)
    }

    /** A Baidu bind registers the device with its user and channel (PUT Client/BaiduDevice). */
    @Test
    fun baiduBindRegistersDevice() {
        // onBind is called directly with result code 0; the stored device's userId and channelId
        // must be the ones passed here.
        BaiduPushReceiver().onBind(app, 0, "baidu-app", "baidu-user-1", "channel-9", "request-1")
        waitFor("the device registration") { device() != null }
        val device = device()!!
        assertEquals("BaiduDevice", device.get("kind").asString)
        assertEquals("baidu-user-1", device.get("userId").asString)
        assertEquals("channel-9", device.get("channelId").asString)
    }

    /** The splash starts UserLocationService, which sends the device location (PUT PushTracker/Location). */
    @Test
    fun locationServiceSendsTheLocation() {
        // The last known GPS location is set before launch so that the service finds it once
        // started.
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.37
            longitude = 4.89
        })
        AppDriver.launch()
        // Robolectric only records started services; the first one recorded must be
        // UserLocationService.
        val started = shadowOf(app).nextStartedService
        assertEquals(UserLocationService::class.java.name, started.component!!.className)

        // The recorded intent is run by hand through create and startCommand, since Robolectric
        // does not start services itself.
        Robolectric.buildService(UserLocationService::class.java, started).create().startCommand(0, 1)
        fun locations() = JsonParser().parse(Backend.call("GET", "/test/state?key=locations")).asJsonArray
        waitFor("the location") { locations().size() > 0 }
        val sent = locations()[0].asJsonObject
        assertEquals(52.37, sent.getAsJsonObject("coordinates").get("latitude").asDouble, 1e-9)
        assertEquals(4.89, sent.getAsJsonObject("coordinates").get("longitude").asDouble, 1e-9)
        assertEquals(getDeviceId(app), sent.get("uniqueDeviceIdentifier").asString)
        // Read once after the wait: a second upload already stored by then fails this check.
        assertEquals(1, locations().size())
    }
}
