/*
 * Robolectric tests for three rules: when a shop counts as open, when an addon page may be shared,
 * and which About sections appear. The open-now test builds its schedules from the current GMT
 * hour, so its expected results hold at any time of day. The other tests reset Backend and start
 * the menu through AppDriver. They then check the toasts, the server outbox and the rendered
 * texts, using findText to find a section's list row.
 */
package com.ralvevex.newapp12653.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.newapp12653.fragment.addon.BaseAddonFragment
import com.ralvevex.newapp12653.model.settings.NavigationItem
import org.robolectric.shadows.ShadowToast
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.about.Coordinates
import com.ralvevex.newapp12653.model.about.DailySchedule
import com.ralvevex.newapp12653.model.about.TimePeriod
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import com.ralvevex.newapp12653.model.tool.isOpenNow
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

/** The rules the About and profile jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {

    /**
     * One hour in milliseconds, the unit in which the TimePeriod bounds below are built.
     */
    private val hour = 3600000L

    /** The open-now rule reads the clock shifted by the app's offset, and a range may cross midnight. */
    @Test
    fun openNowFollowsOffsetAndMidnight() {
        // Each offset is chosen from this hour so that the shop's clock lands on a known hour. For
        // example, at 09:xx GMT, noon is 3, and GMT+3 reads 12:xx.
        val gmtHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)
        fun dayAt(offset: Int): Int {
            val c = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            c.add(Calendar.HOUR_OF_DAY, offset)
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6. The
            // day is read after the shift, because the offset can roll the date into the previous
            // or next day.
            return c.get(Calendar.DAY_OF_WEEK) - 1
        }
        // At the offset that makes the shop's clock read 12:xx, an 11-14 period is open; 4 hours later it is closed.
        val noon = 12 - gmtHour
        val midday = ShopSchedule(0, listOf(DailySchedule(dayAt(noon), listOf(TimePeriod(11 * hour, 14 * hour)))))
        assertTrue(midday.isOpenNow(noon))
        // Four hours later the shop's clock reads 16:xx, which is past the 14:00 end.
        assertFalse(midday.isOpenNow(noon + 4))
        // 22:00-02:00 at 23:xx is open (the end moves to the next day).
        val late = 23 - gmtHour
        // This period's end (2h) is smaller than its start (22h), which is the midnight-crossing
        // case.
        assertTrue(ShopSchedule(0, listOf(DailySchedule(dayAt(late), listOf(TimePeriod(22 * hour, 2 * hour))))).isOpenNow(late))
        // No entry for today, or no work times: closed.
        assertFalse(ShopSchedule(0, listOf(DailySchedule((dayAt(noon) + 1) % 7, listOf(TimePeriod(0, 23 * hour))))).isOpenNow(noon))
        assertFalse(ShopSchedule(0, listOf(DailySchedule(dayAt(noon), emptyList()))).isOpenNow(noon))
    }

    /** Sharing an addon page needs a ticked section and a valid address; otherwise nothing is sent. */
    @Test
    fun addonShareNeedsSectionAndValidEmail() {
        Backend.reset()
        val menu = AppDriver.startMenu()
        // Runs the drawer action for the addons section directly, without tapping a drawer row.
        menu.navigationController.getDrawerRunnables(NavigationItem.MenuType.ADDONS, 1, false).run()
        waitFor("the sections") { AppDriver.currentFragment(menu) is BaseAddonFragment && "Pancakes" in AppDriver.screenTexts(menu) }
        val email = menu.findViewById<EditText>(R.id.share_email_et)
        val send = menu.findViewById<View>(R.id.share_page_view)
        email.setText("friend@example.com")
        send.performClick()
        waitFor { true }
        assertEquals(menu.getString(R.string.SELECT_ITEM_TO_SHARE), ShadowToast.getTextOfLatestToast())

        // Climbs from the matching text to the RecyclerView's direct child, so the check box is
        // taken from the Pancakes row and not from another row.
        var row: View = findText(menu.window.decorView, "Pancakes")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<CheckBox>(R.id.section_share_check).performClick()
        email.setText("not-an-address")
        send.performClick()
        waitFor { true }
        // Gives any send request time to reach the server before the outbox is read. Whitespace is
        // stripped so that JSON formatting cannot affect the comparison.
        Thread.sleep(500)
        waitFor { true }
        assertEquals("[]", Backend.call("GET", "/test/outbox").replace(Regex("\\s"), ""))

        // Unticking empties the selection again.
        row.findViewById<CheckBox>(R.id.section_share_check).performClick()
        email.setText("friend@example.com")
        // Clearing the last toast means the assertion below can pass only on a toast raised by
        // this click.
        ShadowToast.reset()
        send.performClick()
        waitFor { true }
        assertEquals(menu.getString(R.string.SELECT_ITEM_TO_SHARE), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Depth-first search that returns the first match in child order. It only matches views that
     * are shown, meaning visible with every ancestor visible.
     */
    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** About lists only the sections that have data, and shows the placeholder when no details come. */
    @Test
    fun aboutSectionsFollowTheDetails() {
        Backend.reset()
        val menu = AppDriver.startMenu()
        // Waits until the default app details have loaded before any section is checked.
        waitFor("about details") { "Green Leaf Cafe" in AppDriver.screenTexts(menu) }
        val about = AppDriver.currentFragment(menu) as BaseAboutUsFragment
        val rows = menu.findViewById<View>(R.id.app_data_recycler_view)
        assertTrue(AppDriver.texts(rows).containsAll(listOf("Location", "Phone", "Email")))

        // Calls the success callback directly, with a model whose only data is one location. Only
        // the Location section and its address should remain.
        about.onRequestAppDetailsSuccess(AppDetailsModel(1, "Kiosk", null, null, null, null, "",
                listOf(Location("1 Pier Road", Coordinates(1.0, 2.0))), emptyList(), emptyList(), 0, emptyList(), null))
        waitFor { true }
        assertEquals(listOf("Location", "1 Pier Road"), AppDriver.texts(rows))

        // With null details, the placeholder must show and the scrolling content must be hidden.
        about.onRequestAppDetailsSuccess(null)
        waitFor { true }
        assertTrue(menu.findViewById<View>(R.id.placeholder).visibility == View.VISIBLE)
        assertFalse(menu.findViewById<View>(R.id.about_us_scroll).visibility == View.VISIBLE)
    }
}
