/*
 * Fills in the hooks of BaseTimeSelectableBookingCalendarFragment for the essential look. These
 * are its layout, substance-style staff and date adapters, a horizontal times list, the
 * brand-coloured next button and the toolbar title. The click handlers passed to the adapters come
 * from the base class.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.newapp12653.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/**
 * Essential-look booking calendar: staff, days and free times as horizontal lists under the
 * brand-coloured toolbar.
 */
class BlueberryBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base onViewCreated, so the toolbar and status bar are styled once the
        // base setup is done.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()
        // Called after super.initViews, so the brand colour is applied last.
        colorizeButtons(menuController.brandColor, nextBtn)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Stored in the base class's bookingTimesAdapter, so base code that uses that field works
        // with this adapter.
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_blueberry

    companion object {
        /**
         * The keys are the base class's constants. The ids are copied into an ArrayList because
         * putIntegerArrayList only takes that type.
         */
        fun newInstance(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>) = BlueberryBookingCalendarFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_SERVICE_ID, serviceId)
                putString(EXTRA_SERVICE_CATEGORY_NAME, categoryName)
                putIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
            }
        }
    }
}
