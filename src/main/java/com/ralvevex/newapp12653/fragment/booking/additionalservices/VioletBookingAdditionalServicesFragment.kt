/*
 * Lists the extras of the BookingService passed in the arguments and collects the ids the user
 * ticks. On next it opens the booking calendar with the service id, its title and those ids. The
 * adapter's callback adds an id on tick and removes it on untick, so the list holds the current
 * choice in ticking order.
 */
package com.ralvevex.newapp12653.fragment.booking.additionalservices

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/**
 * Violet screen where the extras of a booking service are ticked before going to the calendar.
 */
class VioletBookingAdditionalServicesFragment : Fragment(), OnDrawerOptionEnabled {

    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val statusBar by view<View>(R.id.status_bar)
    private val recycler by view<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn by view<Button>(R.id.next_button)

    private lateinit var menuController: MenuController
    private val additionalServiceIds = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs an attached activity, or activity!! throws.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both !! throw if the argument is missing, so the fragment has to be created through
        // newInstance.
        val bookingService: BookingService = arguments!!.getParcelable(EXTRA_BOOKING_SERVICE)!!
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        toolbar.title = bookingService.title
        // Cleared because the fragment, and this list, can outlive its view. Without it, ids
        // ticked in an earlier view would be sent along with the new view's choices.
        additionalServiceIds.clear()
        val adapter = AdditionalServiceAdapter(menuController) { id, isAdd ->
            if (isAdd) additionalServiceIds.add(id) else additionalServiceIds.remove(id)
        }
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        adapter.setAdditionalServices(bookingService.additionalServices)
        colorizeButtons(menuController.brandColor, nextBtn)
        nextBtn.setOnClickListener {
            // A null title is sent as an empty string, and the ids are copied so later ticks do
            // not change the list handed to navigation.
            menuController.navigationController.goBookingCalendar(bookingService.id, bookingService.title ?: "",
                    ArrayList(additionalServiceIds))
        }
    }

    override fun isDrawerEnabled() = false

    companion object {
        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName
        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        fun newInstance(bookingService: BookingService) = VioletBookingAdditionalServicesFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_BOOKING_SERVICE, bookingService) }
        }
    }
}
