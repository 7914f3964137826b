/*
 * Lists booking services in the Substance look and routes additional-service choices through a
 * bottom panel. The chosen service id and the ticked additional ids live in the presenter. A tap
 * records the service, the panel reports each tick, the next button reads both to open the
 * calendar, and collapsing the panel clears the ticks. This fragment is the panel's listener for
 * all three events.
 */
package com.ralvevex.newapp12653.fragment.booking.services

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

/**
 * Booking services in the Substance look: a service with additional services opens them in a
 * bottom panel whose next button opens the calendar; closing the panel forgets the ticked ones.
 */
class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    /**
     * This layout must contain both toolbar ids that the base and this class look up.
     */
    override val layoutRes = R.layout.fragment_booking_service_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun recyclerAdapter(): BaseBookingServiceAdapter = object : BaseBookingServiceAdapter(menuController, onBookingServiceItemClick) {
        // Rows reuse the Blueberry item layout inside the Substance screen.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_booking_service_blueberry))
    }

    /**
     * The adapter built in recyclerAdapter receives this lambda, so every row tap comes here.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        if (bookingService.additionalServices.isEmpty()) {
            // A service without additions keeps the base behaviour.
            super.onBookingServiceItemClick(bookingService, position)
        } else {
            // The id is stored before the panel opens, so the next button later reads the service
            // that was tapped.
            presenter.serviceId = bookingService.id
            // The row stays highlighted while its panel is open.
            recyclerAdapter.selectItem(position)
            SubstanceBookingAdditionalServicesPanelFragment.newInstance().apply {
                // Titles and additions are copied into an ArrayList before being handed to the
                // panel.
                setAdditions(ArrayList(bookingService.additionalServices), bookingService.title)
                setOnNextButtonClickListener(this@SubstanceBookingServicesFragment)
                setOnAdditionalServiceClickListener(this@SubstanceBookingServicesFragment)
                setOnPanelCollapsedListener(this@SubstanceBookingServicesFragment)
            }.show(childFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
        }
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String) {
        menuController.navigationController.goBookingCalendar(
                serviceId = presenter.serviceId,
                categoryName = categoryName,
                additionalServiceIds = presenter.additionalServiceIds.toList())
    }

    /**
     * isAdd tells the presenter whether the id is being ticked or unticked.
     */
    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) =
            presenter.additionalServiceItemClick(additionalServiceId, isAdd)

    /**
     * Collapsing the panel without pressing next drops every ticked addition. Reopening a service
     * therefore starts from none.
     */
    override fun onPanelCollapsed() = presenter.clearAdditionalServices()

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    companion object {
        // The base fragment reads the category id and name back under these keys.
        fun newInstance(categoryId: Int, categoryName: String) = SubstanceBookingServicesFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_CATEGORY_ID, categoryId)
                putString(EXTRA_CATEGORY_NAME, categoryName)
            }
        }
    }
}
