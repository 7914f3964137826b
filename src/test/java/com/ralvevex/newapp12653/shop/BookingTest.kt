package com.ralvevex.newapp12653.shop

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.account.Screen
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.account.usernamephonesetter.UserNamePhoneFragment
import com.ralvevex.newapp12653.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.newapp12653.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.newapp12653.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.newapp12653.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.newapp12653.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.newapp12653.shop.ShopSteps.find
import com.ralvevex.newapp12653.shop.ShopSteps.findId
import com.ralvevex.newapp12653.shop.ShopSteps.screen
import com.ralvevex.newapp12653.shop.ShopSteps.shows
import com.ralvevex.newapp12653.shop.ShopSteps.state
import com.ralvevex.newapp12653.shop.ShopSteps.tap
import com.ralvevex.newapp12653.shop.ShopSteps.tapId
import com.ralvevex.newapp12653.shop.ShopSteps.toast
import com.ralvevex.newapp12653.shop.ShopSteps.type
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookingTest {

    @Before
    fun setUp() = ShopSteps.setUp()

    private fun openSpa(menu: MenuActivity) {
        AppDriver.openDrawerItem(menu, "Booking")
        screen<BaseBookingCategoryFragment>(menu)
        waitFor("the categories") { shows(menu, "Spa") && shows(menu, "Classes") }
        tap(menu, "Spa")
        screen<BaseBookingServicesFragment>(menu)
        waitFor("the services") { shows(menu, "Massage") && shows(menu, "Manicure") }
    }

    /** Manicure (no extras) -> calendar; picks Maya, the first day with free slots and its first time. */
    private fun pickManicureSlot(menu: MenuActivity) {
        openSpa(menu)
        tap(menu, "Manicure")
        pickSlot(menu, "Maya")
    }

    /** In the calendar: [staff] (none to pick with extras), the first day with free slots where days are offered, its first time. */
    private fun pickSlot(menu: MenuActivity, staff: String?) {
        val calendar = screen<BaseBookingCalendarFragment>(menu)
        val root = calendar.view!!
        if (staff != null) tap(menu, staff)
        val dates = root.findViewById<RecyclerView>(R.id.recycler_date)
        if (dates.isShown) ShopSteps.tapRow(dates, 0)
        val times = root.findViewById<RecyclerView>(R.id.recycler_time)
        waitFor("the free times") { times.childCount > 0 }
        ShopSteps.tapRow(times, 0)
        tapId(menu, R.id.next_button)
        screen<BaseBookingConfirmFragment>(menu)
    }

    /** BOOKING lists the categories, a category its services; a service with extras offers them before the calendar. */
    @Test
    fun categoriesAndServices() {
        val menu = AppDriver.startMenu()
        openSpa(menu)
        tap(menu, "Massage")
        waitFor("the extras of the massage") { shows(menu, "Aroma oils") }
        (find(menu, "Aroma oils") as CheckBox).performClick()
        waitFor { true }
        tapId(menu, R.id.continue_button)
        val calendar = screen<BaseBookingCalendarFragment>(menu)
        assertFalse(calendar.view!!.findViewById<RecyclerView>(R.id.recycler_staff).isShown)
        waitFor("the suggested slots") { calendar.view!!.findViewById<RecyclerView>(R.id.recycler_time).childCount > 0 }
    }

    /** The calendar of a service offers its staff, the days with free slots and their times; the pick is confirmed. */
    @Test
    fun calendarStaffDateAndTime() {
        val menu = AppDriver.startMenu()
        pickManicureSlot(menu)
        assertEquals("Maya", (findId(menu, R.id.staff_name) as TextView).text.toString())
        assertTrue(shows(menu, "Manicure"))
    }

    /** Confirming the booking (cash) creates it on the server and tells the user. */
    @Test
    fun confirmBooking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val menu = AppDriver.startMenu()
        val before = state("bookingList").size
        pickManicureSlot(menu)
        tapId(menu, R.id.confirm_button_booking)
        waitFor("the booking to be confirmed") { toast() == "Your booking is confirmed" }
        val bookings = state("bookingList")
        assertEquals(before + 1, bookings.size)
        val booking = bookings.last()
        assertEquals("Manicure", booking.getString("title"))
        assertEquals(1, booking.getJSONArray("_slots").getJSONObject(0).getInt("staffId"))
    }

    /** A booking refused for want of a phone asks for name and phone, saves them to the account, then books. */
    @Test
    fun missingPhoneIsAskedThenBooked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val menu = AppDriver.startMenu()
        Screen.signIn(menu, "lee@example.com", "secret3")
        pickManicureSlot(menu)
        tapId(menu, R.id.confirm_button_booking)
        screen<UserNamePhoneFragment>(menu)
        assertEquals("Lee", (findId(menu, R.id.first_name) as TextView).text.toString())
        type(menu, R.id.phone, "12")
        tapId(menu, R.id.save_button)
        assertEquals(menu.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION), (findId(menu, R.id.phone_layout) as android.support.design.widget.TextInputLayout).error)
        type(menu, R.id.phone, "+1 555 0199")
        tapId(menu, R.id.save_button)
        screen<BaseBookingConfirmFragment>(menu)
        assertEquals("+1 555 0199", menu.accountManager.restoreAccount()!!.phoneNumber)
        assertEquals("+1 555 0199", state("users").first { it.getString("email") == "lee@example.com" }.getString("phoneNumber"))
        tapId(menu, R.id.confirm_button_booking)
        waitFor("the booking to be confirmed") { toast() == "Your booking is confirmed" }
    }

    /** From the launcher in the look of app [appId]: the drawer's booking [item], then its [category]. */
    private fun openCategory(appId: Int, item: String, category: String): MenuActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        Backend.call("POST", "/test/default-app?appId=$appId")
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, item)
        tap(menu, category)
        return menu
    }

    /** In the Substance look: a service's extras come in a bottom panel; its own confirmation books both. */
    @Test
    fun substanceExtrasPanelAndConfirmation() {
        val menu = openCategory(12654, "Booking", "Hair")
        screen<SubstanceBookingServicesFragment>(menu)
        tap(menu, "Haircut")
        waitFor("the extras panel") { shows(menu, "Hair wash") }
        (find(menu, "Hair wash") as CheckBox).performClick()
        tapId(menu, R.id.next_button)
        pickSlot(menu, null)
        assertTrue(AppDriver.currentFragment(menu) is SubstanceBookingConfirmFragment)
        tapId(menu, R.id.confirm_button_booking)
        waitFor("the booking to be confirmed") { toast() == "Your booking is confirmed" }
        assertEquals("Haircut, Hair wash", state("bookingList").last().getString("title"))
    }

    /** In the Violet look: a fitting's category, service, staff, date and time in its own calendar; the booking is stored. */
    @Test
    fun violetBooking() {
        val menu = openCategory(12655, "Fitting", "Fittings")
        screen<BaseBookingServicesFragment>(menu)
        waitFor("the services") { shows(menu, "Dress fitting") }
        tap(menu, "Tailoring")
        screen<VioletBookingCalendarFragment>(menu)
        pickSlot(menu, "Rose")
        tapId(menu, R.id.confirm_button_booking)
        waitFor("the booking to be confirmed") { toast() == "Your booking is confirmed" }
        val booking = state("bookingList").last()
        assertEquals("Tailoring", booking.getString("title"))
        assertEquals(4, booking.getJSONArray("_slots").getJSONObject(0).getInt("staffId"))
    }
}
