/*
 * Builds the violet-styled booking calendar screen on top of
 * BaseTimeSelectableBookingCalendarFragment. Its overrides supply the violet staff, date and time
 * adapters, a vertical time list and the violet layout. They also paint the header views with the
 * brand color from menuController. newInstance packs the chosen service into the fragment
 * arguments.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.newapp12653.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val statusBar by view<View>(R.id.status_bar)
    private val backgroundView by view<View>(R.id.background_view)
    private val emptyLabel by view<TextView>(R.id.empty_label)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls super first, so the base view setup has run before the toolbar and status bar are
        // styled.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()

        // The arrows are tinted white, while the background, the date list and the empty label all
        // take the same brand color, so they read as one colored block.
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)

        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = VioletBookingDateAdapter(onBookingDateClick)

    override fun initTimesRecycler() {
        // The final false turns off reverse layout, so times list from top to bottom.
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter is stored in the inherited bookingTimesAdapter field before it is attached,
        // so the field and timesRv share one instance.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_violet

    companion object {

        val TAG = "VioletBookingCalendarFragment"

        fun newInstance(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val fragment = VioletBookingCalendarFragment()

            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            // The list is copied into an ArrayList because putIntegerArrayList accepts only that
            // type. An empty list is stored as an empty array list.
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = args

            return fragment
        }
    }
}
