/*
 * Drives the events section through its screens against the test Backend, which is reset before
 * each test. One test walks the list, a row's details, join and leave and then the map, checking
 * each step both on screen and in the server's AppEvent record; the other opens the calendar,
 * compares its marked days with the server's ByMonthDay answer and taps single day cells. Steps
 * must run in screen order, since each waitScreen expects the fragment the previous step opened.
 * Two helpers reach in by reflection: the map activity's private map field and the calendar
 * library's DayView getDate.
 */
package com.ralvevex.newapp12653.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.maps.MapActivity
import com.ralvevex.newapp12653.chat.ChatDriver.api
import com.ralvevex.newapp12653.chat.ChatDriver.clickText
import com.ralvevex.newapp12653.chat.ChatDriver.shows
import com.ralvevex.newapp12653.chat.ChatDriver.waitScreen
import com.ralvevex.newapp12653.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.newapp12653.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.newapp12653.fragment.events.list.BaseEventsFragment
import com.ralvevex.newapp12653.view.EventCalendarView
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /**
     * The reset matters here because subscriber counts such as "Going: 2" would carry over from an
     * earlier join.
     */
    @Before
    fun setUp() = Backend.reset()

    /**
     * The EVENTS item lists the coming events; a row opens its details; join and leave change the
     * subscription on the server; the place opens the map with a marker on it.
     */
    @Test
    fun listDetailsSubscribeAndMap() {
        val menu = AppDriver.startMenu()
        AppDriver.logIn(menu, "demo@example.com", "secret1")
        AppDriver.openDrawerItem(menu, "Events")
        waitScreen(menu, "the events") { AppDriver.currentFragment(menu) is BaseEventsFragment && shows(menu, "Jazz night") }
        assertTrue(shows(menu, "Coffee tasting") && shows(menu, "Baking workshop"))
        // Summer party must not be listed, as the list holds only the coming events.
        assertFalse(shows(menu, "Summer party"))

        clickText(menu.window.decorView, "Jazz night")
        waitScreen(menu, "the details") { AppDriver.currentFragment(menu) is BaseEventDetailsFragment && shows(menu, "Live jazz trio from 8 pm.") }
        // The details view is taken once and reused, so the join and leave checks rely on the same
        // fragment staying on screen.
        val details = AppDriver.currentFragment(menu)!!.view!!
        assertEquals("Going: 2", details.findViewById<TextView>(R.id.event_subscribers).text.toString())
        val button = details.findViewById<TextView>(R.id.event_subscribe)
        assertEquals("Join", button.text.toString())

        button.performClick()
        // The label changes only after the server answers, so the test polls for it before reading
        // the server's record.
        waitScreen(menu, "the subscription") { button.text.toString() == "Leave" }
        assertEquals("Going: 3", details.findViewById<TextView>(R.id.event_subscribers).text.toString())
        assertTrue(api(menu, "AppEvent/1").asJsonObject["isSubscribed"].asBoolean)

        button.performClick()
        waitScreen(menu, "the unsubscription") { button.text.toString() == "Join" }
        assertFalse(api(menu, "AppEvent/1").asJsonObject["isSubscribed"].asBoolean)
        // After one join and one leave the count is back at the starting 2; a leave that did not
        // decrement would leave 3.
        assertEquals(2, api(menu, "AppEvent/1").asJsonObject["amountOfSubscribers"].asInt)

        details.findViewById<View>(R.id.event_location).performClick()
        // Robolectric records the started intent instead of launching it; AppDriver.open then
        // builds the map activity from that intent.
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(MapActivity::class.java.name, intent.component!!.className)
        val map = AppDriver.open(MapActivity::class.java, intent)
        // Markers appear only once the map is ready, hence the wait before reading them.
        waitFor("the marker") { mapOf(map).markers.isNotEmpty() }
        val marker = mapOf(map).markers.single().position
        assertEquals(32.0853, marker.latitude, 1e-6)
        assertEquals(34.7818, marker.longitude, 1e-6)
        assertEquals(32.0853, mapOf(map).cameraPosition.target.latitude, 1e-6)
        // Opened to show a place, the map hides the send button that the chat's location picker
        // uses.
        assertFalse(map.findViewById<View>(R.id.sendLocationButton).isShown)
    }

    /**
     * The calendar marks exactly the days of the month that have events (server ByMonthDay), and a tap on
     * a day lists that day's events only; a day without events shows none.
     */
    @Test
    fun calendarGroupsEventsByDay() {
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "Events")
        waitScreen(menu, "the events") { AppDriver.currentFragment(menu) is BaseEventsFragment && shows(menu, "Jazz night") }
        shadowOf(menu).clickMenuItem(R.id.menu_item_events_calendar)
        waitScreen(menu, "the calendar") { AppDriver.currentFragment(menu) is BaseEventCalendarFragment }
        val calendar = menu.findViewById<EventCalendarView>(R.id.calendar)
        // Show the month of the next event (tomorrow's jazz night may fall in the next month).
        val jazz = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        if (jazz.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            waitFor { true }
            calendar.goToNext()
        }
        val month = jazz.clone() as Calendar
        // The 15th of the jazz night's month is the dateStamp sent to ByMonthDay.
        month.set(Calendar.DAY_OF_MONTH, 15)
        val serverDays = api(menu, "AppEvent/ByMonthDay?dateStamp=${month.timeInMillis}").asJsonArray
                .map { CalendarDay.from(java.util.Date(it.asJsonObject["dateStamp"].asLong)) }.toSet()
        assertTrue(CalendarDay.from(jazz) in serverDays)
        waitScreen(menu, "the event days marked") {
            // selectedDates is filtered to the shown month, and set equality means exactly the
            // server's days are marked, none missing and none extra.
            calendar.selectedDates.filter { it.month == month.get(Calendar.MONTH) }.toSet() == serverDays
        }

        dayView(calendar, CalendarDay.from(jazz)).performClick()
        waitScreen(menu, "the day's events") { shows(menu, "Jazz night") }
        val list = menu.findViewById<View>(R.id.events_recycler)
        assertEquals(listOf("Jazz night"), titles(list))

        // Days 1 to 28 exist in every month; the first one without an event is tapped, and first
        // throws if all 28 had events.
        val empty = (1..28).map { CalendarDay.from(month.get(Calendar.YEAR), month.get(Calendar.MONTH), it) }.first { it !in serverDays }
        dayView(calendar, empty).performClick()
        // Either the list is hidden or it shows no visible titles.
        waitScreen(menu, "no events") { !list.isShown || titles(list).isEmpty() }
    }

    private fun mapOf(activity: MapActivity): GoogleMap =
            MapActivity::class.java.getDeclaredField("map").apply { isAccessible = true }.get(activity) as GoogleMap

    /**
     * Collects the text of every visible event_title view, depth first in view tree order.
     */
    private fun titles(list: View): List<String> {
        val all = ArrayList<String>()
        fun scan(v: View) {
            if (v is TextView && v.id == R.id.event_title && v.isShown) all.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) scan(v.getChildAt(i))
        }
        // A hidden list yields an empty result.
        if (list.isShown) scan(list)
        return all
    }

    /** The calendar's cell of the day in the month on show (cells are the library's DayView). */
    private fun dayView(calendar: EventCalendarView, day: CalendarDay): View {
        val found = ArrayList<View>()
        fun scan(v: View) {
            // Cells are matched by simple class name, and their date is read through the getDate
            // method by reflection.
            if (v.javaClass.simpleName == "DayView" && v.isShown) {
                val date = v.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(v)
                if (date == day) found.add(v)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) scan(v.getChildAt(i))
        }
        // A fixed 1080 by 1500 measure and layout makes the month's cells exist and take positions
        // before the scan and the click.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        calendar.layout(0, 0, 1080, 1500)
        scan(calendar)
        // Returns the first matching cell and fails when the day is not in the month on show.
        return found.firstOrNull() ?: throw AssertionError("no cell for $day")
    }
}
