/*
 * Robolectric tests for About, the business-terms PDF, the addon page and the profile screens,
 * each starting from the menu with a freshly reset backend. Tests sign in through AppDriver, move
 * between screens with drawer items or the activity's navigationController, and check both what
 * the screen shows and what the server holds afterwards. The private helpers at the end find views
 * by exact text, climb to a row or to a clickable ancestor, click RecyclerView rows by adapter
 * position, and fetch a profile tab's list from the current fragment's children. They also call
 * the API with the token the app itself stored. The Substance-look tests first switch the
 * backend's default app by id.
 */
package com.ralvevex.newapp12653.profile

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.feed.FeedSteps
import com.ralvevex.newapp12653.fragment.PdfViewFragment
import com.ralvevex.newapp12653.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.newapp12653.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.newapp12653.fragment.addon.BaseAddonFragment
import com.ralvevex.newapp12653.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.newapp12653.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.newapp12653.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.newapp12653.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.newapp12653.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.newapp12653.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.newapp12653.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.newapp12653.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.newapp12653.view.profiletab.SubstanceProfileTabView
import com.ralvevex.newapp12653.waitFor
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import java.util.Calendar
import java.util.TimeZone

/** The About, PDF, addon and profile jobs, driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    /**
     * Resets before each test, so the likes, wishes and bookings that some tests change start from
     * the seeded state in every other test.
     */
    @Before
    fun setUp() = Backend.reset()

    /**
     * The app opens on About: name, sections, working hours, open/closed; the phone row dials;
     * share as image offers a QR code of the app's link.
     */
    @Test
    fun aboutShowsDetailsDialsPhoneAndSharesQrCode() {
        val menu = AppDriver.startMenu()
        // Waits until About is the current fragment and the app's name appears before reading the
        // rest of the texts.
        waitFor("about details") { AppDriver.currentFragment(menu) is BaseAboutUsFragment && "Green Leaf Cafe" in AppDriver.screenTexts(menu) }
        val texts = AppDriver.screenTexts(menu)
        assertTrue(texts.any { "12 Garden Street" in it })
        assertTrue(texts.any { "hello@greenleaf.example" in it })
        // Seeded schedule, offset 0: Mon-Thu 8-20, Fri first period 8-14, Sat 10-16, Sunday closed.
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        val hour = now.get(Calendar.HOUR_OF_DAY)
        // The day index is DAY_OF_WEEK minus 1, so 0 is Sunday and 6 is Saturday. Each range stops
        // one hour before closing because a whole hour is tested, e.g. Friday at 13:45 is open (13
        // in 8..13) and at 14:10 closed.
        val open = when (now.get(Calendar.DAY_OF_WEEK) - 1) {
            0 -> false; 5 -> hour in 8..13; 6 -> hour in 10..15; else -> hour in 8..19
        }
        // The open or closed label must appear as one whole text, not as part of a longer one.
        assertTrue(menu.getString(if (open) R.string.OPEN_NOW else R.string.CLOSED_NOW) in texts)
        assertTrue(texts.any { "20:00" in it })

        // Finds the "Phone" label and clicks its nearest ancestor with a click listener.
        clickText(menu.findViewById(R.id.app_data_recycler_view), "Phone")
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the entry at position 1 of the dialog's list, which must lead to the call checked
        // below.
        chooser.listView.performItemClick(null, 1, 1)
        // peek leaves the intent in place, so the following nextStartedActivity still returns it.
        waitFor("the call") { shadowOf(menu).peekNextStartedActivity() != null }
        val call = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+1 555 0101", call.data.toString())

        shadowOf(menu).clickMenuItem(R.id.menu_item_share)
        waitFor("the share dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.share_image_btn) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_image_btn).performClick()
        waitFor("the chooser") { shadowOf(menu).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        // The chooser carries the real send intent in EXTRA_INTENT, and that intent carries the
        // image as EXTRA_STREAM.
        val send = shadowOf(menu).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        val image = menu.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)).use { BitmapFactory.decodeStream(it) }
        // getPixels fills the array row by row with the width as stride, the layout
        // RGBLuminanceSource reads.
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        // ZXing binarizes the image and decodes it; decode throws when no QR code is found, which
        // fails the test.
        val qrCode = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))))
        assertEquals("http://localhost:8765/share/app", qrCode.text)
    }

    /** The business-terms row opens the PDF view, which downloads the file from the backend. */
    @Test
    fun businessTermsShowDownloadedPdf() {
        val menu = AppDriver.startMenu()
        waitFor("about details") { "Green Leaf Cafe" in AppDriver.screenTexts(menu) }
        menu.findViewById<View>(R.id.business_terms_tv).performClick()
        waitFor("the pdf") {
            val f = AppDriver.currentFragment(menu)
            // The PDF view's text is read as a file name, which the next step opens in the cache
            // directory.
            f is PdfViewFragment && f.view!!.findViewById<TextView>(R.id.pdfView).text.isNotEmpty()
        }
        val shown = AppDriver.currentFragment(menu)!!.view!!.findViewById<TextView>(R.id.pdfView).text.toString()
        // The "%PDF" header shows the downloaded file is a PDF and not, for example, an error
        // body.
        assertTrue(java.io.File(menu.cacheDir, shown).readText().startsWith("%PDF"))
        assertEquals("Terms of use", menu.title.toString())
    }

    /** The addon drawer item shows tabs and sections; ticked sections are e-mailed through the server. */
    @Test
    fun addonPageSharesTickedSectionsByEmail() {
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "Menu card")
        waitFor("the sections") { AppDriver.currentFragment(menu) is BaseAddonFragment && "Pancakes" in AppDriver.screenTexts(menu) }
        val texts = AppDriver.screenTexts(menu)
        // Tab titles are compared ignoring case, so a look that shows them in another case still
        // passes.
        assertTrue(texts.any { it.equals("Breakfast", true) } && texts.any { it.equals("Lunch", true) })
        // Ticks only the Pancakes section, using the checkbox in the same row as its label.
        rowOf(findText(menu.window.decorView, "Pancakes")!!).findViewById<CheckBox>(R.id.section_share_check).performClick()
        menu.findViewById<EditText>(R.id.share_email_et).setText("friend@example.com")
        menu.findViewById<View>(R.id.share_page_view).performClick()
        waitFor("the e-mail") { "friend@example.com" in Backend.call("GET", "/test/outbox") }
        val outbox = Backend.call("GET", "/test/outbox")
        // The mail must include the ticked section and leave out the unticked Omelette.
        assertTrue("Pancakes" in outbox && "Omelette" !in outbox)
    }

    /** Logged in, My account shows the name and counters; switching tabs loads the list (wishes). */
    @Test
    fun myProfileShowsCountersAndSwitchesTabs() {
        val menu = AppDriver.startMenu()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "My account")
        waitFor("the profile") { AppDriver.currentFragment(menu) is BaseMyProfileFragment && AppDriver.screenTexts(menu).any { "Dana" in it } }
        val tabs = menu.findViewById<RecyclerView>(R.id.tab_recycler)
        // Dana has no posts, one order and one booking.
        assertEquals(listOf("Posts", "0", "Purchases", "1", "Appointments", "1"), AppDriver.texts(tabs).take(6))
        // Position 3 is the fourth tab; its list must show the wished product.
        clickRow(tabs, 3)
        waitFor("the wishes") { AppDriver.screenTexts(menu).contains("Cafe T-shirt") }
    }

    /**
     * In the Substance look: About shows its details below the card; the profile shows the tabs
     * in the Substance style; an order and an appointment show their details.
     */
    @Test
    fun substanceAboutAndProfileShowTheirDetails() {
        Backend.call("POST", "/test/default-app?appId=12654")
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "About")
        waitFor("about details") { AppDriver.currentFragment(menu) is BaseAboutUsFragment && menu.findViewById<TextView>(R.id.app_description_tv).text.isNotEmpty() }
        waitFor { true }
        // Besides having text, the description must pass AppDriver.seen.
        assertTrue(AppDriver.seen(menu.findViewById(R.id.app_description_tv)))
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        // Opens the signed-in user's own profile by id through navigationController instead of the
        // drawer.
        menu.navigationController.goProfile(menu.loggedUserId!!)
        // The elvis gives 0 while the tab recycler is absent, so the wait keeps going.
        waitFor("the tabs") { menu.findViewById<RecyclerView>(R.id.tab_recycler)?.childCount ?: 0 > 0 }
        val tabs = menu.findViewById<RecyclerView>(R.id.tab_recycler)
        // Every laid-out tab must use the Substance tab view.
        assertTrue((0 until tabs.childCount).all { tabs.getChildAt(it) is SubstanceProfileTabView })
        assertEquals(listOf("Posts", "0"), AppDriver.texts(tabs).take(2))
        // The first order, then the first appointment, from their tabs.
        for ((tab, list, detail) in listOf(Triple(1, MyPurchaseListFragment::class.java, R.id.order_id),
                Triple(2, MyAppointmentListFragment::class.java, R.id.appointment_reference))) {
            // Each round waits for the profile first, because the previous round ended by pressing
            // back from the details.
            waitFor("the profile") { AppDriver.currentFragment(menu) is BaseMyProfileFragment && menu.findViewById<RecyclerView>(R.id.tab_recycler)?.childCount ?: 0 > 0 }
            clickRow(menu.findViewById(R.id.tab_recycler), tab)
            val rows = tabList(menu, list)
            waitFor("the rows") { rows.childCount > 0 }
            rows.getChildAt(0).performClick()
            // The detail field is picked per round, the order id or the appointment reference, and
            // must be filled and then seen.
            waitFor("the details") { menu.findViewById<TextView>(detail)?.text?.isNotEmpty() == true }
            waitFor { true }
            assertTrue(AppDriver.seen(menu.findViewById(detail)))
            menu.onBackPressed()
        }
    }

    /** In the Substance look: the About of an app previewed by id whose details name no address shows them. */
    @Test
    fun substanceAboutWithoutAddress() {
        // previewMenu opens the app with the given id instead of the default app.
        val menu = AppDriver.previewMenu(12659)
        waitFor("about details") { AppDriver.currentFragment(menu) is SubstanceAboutUsFragment && menu.findViewById<TextView>(R.id.app_description_tv).text.isNotEmpty() }
        assertEquals("A studio on the road, with no fixed address.", menu.findViewById<TextView>(R.id.app_description_tv).text.toString())
        assertTrue(AppDriver.screenTexts(menu).any { "hello@travelling.example" in it })
    }

    /** Another user's profile shows the name; "send message" opens the chat room with them. */
    @Test
    fun userProfileSendsMessage() {
        val menu = AppDriver.startMenu()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        // Opens the profile of the user with id 2, not the signed-in one.
        menu.navigationController.goProfile(2)
        waitFor("the profile") { AppDriver.currentFragment(menu) is BaseUserProfileFragment && "Sam Cole" in AppDriver.screenTexts(menu) }
        menu.findViewById<View>(R.id.send_message_button).performClick()
        waitFor("the chat room") { AppDriver.screenTexts(menu).contains("Are you coming to the jazz night?") }
    }

    /**
     * The profile opens on the user's own posts; a post's menu opens its edit screen, and its like and its
     * menu's delete reach the server.
     */
    @Test
    fun myPostsTabListsOwnPosts() {
        val menu = AppDriver.startMenu()
        // Signs in as the second seeded account, whose own post must be listed while another
        // user's post must not.
        AppDriver.logIn(menu, "sam@example.com", "secret2")
        AppDriver.openDrawerItem(menu, "My account")
        waitFor("the posts") { AppDriver.screenTexts(menu).any { "Best cappuccino in town" in it } }
        assertTrue(AppDriver.screenTexts(menu).none { "latte art" in it })
        // The post's menu edits it, as in the feed: the edit screen opens with its text.
        FeedSteps.tap(tabList(menu, MyFeedListFragment::class.java).getChildAt(0), R.id.feed_menu)
        FeedSteps.chooseInPopup("Edit")
        val edit = FeedSteps.waitForScreen<BaseNewPostFragment>(menu).view!!
        assertTrue(edit.findViewById<EditText>(R.id.post_text).text.startsWith("Best cappuccino in town"))
        menu.onBackPressed()
        // Waits for the list to be back after leaving the edit screen.
        waitFor("the posts again") { AppDriver.screenTexts(menu).any { "Best cappuccino in town" in it } }
        // Looks the list up again after returning instead of reusing the one found before the edit
        // screen.
        val posts = tabList(menu, MyFeedListFragment::class.java)
        FeedSteps.tap(posts.getChildAt(0), R.id.like_button)
        // The server's count rising to 3 shows the like was sent.
        waitFor("the server to count the like") { FeedSteps.serverPost(6)!!.getInt("likesCount") == 3 }
        // Once the server's answer is in, the row still shows the like.
        Thread.sleep(500)
        waitFor { true }
        assertEquals("3 likes", posts.getChildAt(0).findViewById<TextView>(R.id.like_button_title).text.toString())
        FeedSteps.tap(posts.getChildAt(0), R.id.feed_menu)
        FeedSteps.chooseInPopup("Delete")
        // Deleting empties the list; serverPost then finds no post 6 on the server.
        waitFor("the post to leave the list") { posts.adapter!!.itemCount == 0 }
        assertEquals(null, FeedSteps.serverPost(6))
    }

    /** The wishes tab lists the wished product; removing it deletes it on the server. */
    @Test
    fun wishlistRemovesWish() {
        val menu = AppDriver.startMenu()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "My account")
        waitFor("the profile") { AppDriver.currentFragment(menu) is BaseMyProfileFragment && menu.findViewById<View>(R.id.tab_recycler) != null }
        clickRow(menu.findViewById(R.id.tab_recycler), 3)
        val tabs = menu.findViewById<RecyclerView>(R.id.tab_recycler)
        // The tab's last text is its counter, which starts at 1 wish.
        assertEquals("1", AppDriver.texts(tabs.findViewHolderForAdapterPosition(3)!!.itemView).last())
        waitFor("the wish") { findText(menu.window.decorView, "Cafe T-shirt") != null }
        rowOf(findText(menu.window.decorView, "Cafe T-shirt")!!).findViewById<View>(R.id.wish_remove).performClick()
        // Polls the wish list with the app's own token until it no longer names the product.
        waitFor("the removal") { !apiGet(menu, "Wish").contains("Cafe T-shirt") }
        // The wishes counter follows the removal.
        waitFor("the counter") { AppDriver.texts(tabs.findViewHolderForAdapterPosition(3)!!.itemView).last() == "0" }
    }

    /** The purchases tab lists the order; an item opens its details with the products. */
    @Test
    fun purchaseHistoryOpensDetails() {
        val menu = AppDriver.startMenu()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "My account")
        waitFor("the profile") { AppDriver.currentFragment(menu) is BaseMyProfileFragment && menu.findViewById<View>(R.id.tab_recycler) != null }
        // Position 1 is the purchases tab.
        clickRow(menu.findViewById(R.id.tab_recycler), 1)
        val purchases = tabList(menu, MyPurchaseListFragment::class.java)
        waitFor("the purchases") { purchases.childCount > 0 }
        purchases.getChildAt(0).performClick()
        waitFor("the details") {
            AppDriver.currentFragment(menu) is BaseMyPurchaseInfoFragment && AppDriver.screenTexts(menu).containsAll(listOf("Order #1", "Cappuccino", "Avocado toast"))
        }
    }

    /** The appointments tab lists the booking; its details decline it on the server. */
    @Test
    fun appointmentDetailsDecline() {
        val menu = AppDriver.startMenu()
        val appointments = openAppointments(menu)
        // The start shows as a date and a time of day in the app's 24-hour format, not as the server's ISO text.
        val start = org.json.JSONObject(apiGet(menu, "v2/bookings/Profile")).getJSONArray("data").getJSONObject(0).getString("startDate")
        // Parses it as a local date-time and formats it as day, short month, year and 24-hour
        // time; the row must contain exactly that text.
        assertTrue(org.joda.time.LocalDateTime.parse(start).toString("d MMM yyyy, HH:mm") in AppDriver.texts(appointments.getChildAt(0)))
        appointments.getChildAt(0).performClick()
        waitFor("the details") { AppDriver.currentFragment(menu) is BaseMyAppointmentInfoFragment && "Manicure" in AppDriver.screenTexts(menu) }
        menu.findViewById<View>(R.id.decline_button).performClick()
        // The regex allows an optional space after the colon, and \b keeps a status such as 10
        // from counting as 1.
        waitFor("the decline") { Regex("\"status\": ?1\\b").containsMatchIn(apiGet(menu, "v2/bookings/Profile")) }
        // After declining, the app must be back on the profile.
        waitFor("the profile again") { AppDriver.currentFragment(menu) is BaseMyProfileFragment }
    }

    /** From the appointments list: a row's decline button declines the booking on the server and takes the row away. */
    @Test
    fun appointmentDeclinedFromList() {
        val menu = AppDriver.startMenu()
        val appointments = openAppointments(menu)
        // Uses the row's own decline button instead of opening the details.
        appointments.getChildAt(0).findViewById<View>(R.id.history_delete).performClick()
        waitFor("the row to go") { appointments.adapter!!.itemCount == 0 }
        // The server must show the booking as status 1, the same check as in the details test.
        assertTrue(Regex("\"status\": ?1\\b").containsMatchIn(apiGet(menu, "v2/bookings/Profile")))
    }

    /** Dana's My account, its appointments tab loaded. */
    private fun openAppointments(menu: MenuActivity): RecyclerView {
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "My account")
        // Waits for the tab recycler before clicking position 2, the appointments tab.
        waitFor("the profile") { AppDriver.currentFragment(menu) is BaseMyProfileFragment && menu.findViewById<View>(R.id.tab_recycler) != null }
        clickRow(menu.findViewById(R.id.tab_recycler), 2)
        val appointments = tabList(menu, MyAppointmentListFragment::class.java)
        waitFor("the appointments") { appointments.childCount > 0 }
        return appointments
    }

    private fun apiGet(menu: MenuActivity, path: String): String {
        val connection = java.net.URL("http://localhost:${Backend.PORT}/api/$path").openConnection() as java.net.HttpURLConnection
        // Sends the token the app's accountManager restored, so the request sees the same user as
        // the app.
        connection.setRequestProperty("Authorization", "Bearer " + menu.accountManager.restoreAccessToken())
        // Reads only inputStream, so an error status makes HttpURLConnection throw instead of
        // returning a body.
        return connection.inputStream.bufferedReader().readText()
    }

    private fun findText(root: View, text: String): TextView? {
        // Matches only shown TextViews whose whole text equals text. The search is depth first,
        // and the first hit in child order wins.
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun rowOf(view: View): View {
        var v = view
        // Climbs until the parent is a RecyclerView, which yields the row view. A view outside any
        // RecyclerView ends in a failed cast once a non-View parent is reached.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun clickText(root: View, text: String) {
        // The failure message lists the texts under root, so a missing label shows what was there
        // instead.
        var v: View = findText(root, text) ?: throw AssertionError("no \"$text\" in ${AppDriver.texts(root)}")
        // Climbs to the nearest ancestor with a click listener, since the label itself may not be
        // the clickable view.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun clickRow(recycler: RecyclerView, position: Int) {
        // Scrolls first so the holder at that position gets bound, then waits until it exists
        // before clicking its row.
        recycler.scrollToPosition(position)
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { true }
    }

    private fun tabList(menu: MenuActivity, type: Class<*>): RecyclerView =
            AppDriver.currentFragment(menu)!!.childFragmentManager.fragments.first { type.isInstance(it) }.view!!.findViewById(R.id.recycler)
}
