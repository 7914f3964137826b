/*
 * Concrete substance-styled booking calendar screen. newInstance packs the service id, category
 * name and extra service ids into the arguments, and the overrides supply the substance staff,
 * date and time adapters and the layout. The adapters get the parent's click lambdas, so the
 * selection-reset rules stay in one place. initTimesRecycler is where the lateinit
 * bookingTimesAdapter gets assigned, so it must run before any setFreeTimes call or time click.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.newapp12653.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.newapp12653.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    companion object {
        /**
         * The simple name is forced non-null with !!.
         */
        val TAG = SubstanceBookingCalendarFragment::class.java.simpleName!!

        fun newInstance(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val calendarFragment = SubstanceBookingCalendarFragment()
            val args = Bundle()
            // These string keys must match whatever reads the arguments. The id list is copied
            // into an ArrayList because putIntegerArrayList accepts only that type.
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            calendarFragment.arguments = args
            return calendarFragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after the parent's onViewCreated, so initViews has already styled the next
        // button before the substance toolbar is linked to the base toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance toolbar, not the base toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun getStaffAdapter(): SubstanceBookingStaffAdapter {
        // The overridden staff click is passed in, so choosing staff also clears the chosen time.
        return SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): SubstanceBookingDateAdapter {
        return SubstanceBookingDateAdapter(onBookingDateClick)
    }

    /**
     * For example, one service with no extras gives an empty list and the staff label shows, while
     * any extra id hides it.
     */
    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // label Staff is required if we book one service
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        // The time slots scroll horizontally in a single row.
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // This assigns the parent's lateinit adapter. Until it runs, setFreeTimes would throw
        // UninitializedPropertyAccessException.
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_substance

}
