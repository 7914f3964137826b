/*
 * Blueberry-styled variant that inflates its own layout, styles the toolbar and status bar after
 * the base setup, and sets the title directly on the toolbar. Its adapter sends additional-service
 * toggles to the presenter and can open the calendar using the presenter's stored selection.
 */
package com.ralvevex.newapp12653.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    /**
     * Inflated by the base onCreateView.
     */
    override val layoutRes = R.layout.fragment_booking_service_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The last callback opens the calendar using the service id and additional ids held by the
     * presenter, with the title taken from the item passed in.
     */
    override fun recyclerAdapter() = BlueberryBookingServiceAdapter(
        menuController,
        onBookingServiceItemClick,
        presenter::additionalServiceItemClick,
        {
            menuController.navigationController.goBookingCalendar(
                serviceId = presenter.serviceId,
                categoryName = it.title,
                additionalServiceIds = presenter.additionalServiceIds)
        })

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    companion object {

        /**
         * Writes both argument keys, which the base onViewCreated reads with !! and so requires.
         */
        fun newInstance(categoryId: Int, categoryName: String) : BlueberryBookingServicesFragment {
            return BlueberryBookingServicesFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_CATEGORY_ID, categoryId)
                    putString(EXTRA_CATEGORY_NAME, categoryName)
                }
            }
        }
    }
}
