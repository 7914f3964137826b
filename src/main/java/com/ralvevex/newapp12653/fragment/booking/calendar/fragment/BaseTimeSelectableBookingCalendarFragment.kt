/*
 * Adds time-slot selection to the booking calendar screen. Date, staff and arrow clicks clear the
 * chosen time and null presenter.selectedCalendarItem, while a time click stores its item there.
 * getBookingCalendarPresenter supplies a SubstanceBookingCalendarPresenter bound to this view, and
 * setMonthDates and setFreeTimes are the view callbacks that feed the date and time adapters.
 * bookingTimesAdapter is lateinit, so a subclass must assign it before any click or setFreeTimes
 * call reaches it.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.newapp12653.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.newapp12653.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import org.joda.time.LocalDateTime
import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    /**
     * The order matters. The time highlight and selectedCalendarItem are cleared, and the position
     * is stored, before onBookingDateClicked runs, so the presenter sees the new date with no time
     * chosen.
     */
    protected val onBookingDateClick: (position: Int) -> Unit = {
        bookingDatesAdapter.selectItem(it)
        bookingTimesAdapter.unSelectAll()
        presenter.selectedCalendarItem = null
        presenter.selectedDatePosition = it
        presenter.onBookingDateClicked()
    }

    /**
     * The position drives only the highlight; the item itself becomes the presenter's current
     * choice.
     */
    protected val onBookingTimeClick: (startTime: CalendarItem, position: Int) -> Unit = { calendarItem, position ->
        bookingTimesAdapter.selectItem(position)
        presenter.selectedCalendarItem = calendarItem
    }

    /**
     * Picking other staff makes the chosen time stale, so after the base handling both the time
     * highlight and the presenter's choice are cleared.
     */
    override val onBookingStaffItemClick: (staffId: Int, adapterPosition: Int) -> Unit = { staffId, position ->
        super.onBookingStaffItemClick.invoke(staffId, position)
        bookingTimesAdapter.unSelectAll()
        presenter.selectedCalendarItem = null
    }

    /**
     * Overrides must call super so the next button keeps its brand gradient background.
     */
    @CallSuper
    protected open fun initViews() {
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initViews()
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>)
            : SubstanceBookingCalendarPresenter {
        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // Each arrow first resets the date selection to position 0, which also clears the time,
        // and only then lets the presenter change month.
        arrowLeft.setOnClickListener {
            // This guard keeps selectItem(0) from running on an empty date list.
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty list hides the whole date area and leaves the adapter's old dates in place;
        // otherwise the new dates are shown scrolled back to the start.
        containerRecyclerDates.setVisible(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }
}
