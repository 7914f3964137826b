/*
 * Asks the booking repository, taken from the menu controller, for the services of one category
 * and passes the result or the error to the view. It also keeps the chosen service id and a
 * mutable list of chosen additional service ids, which selection clicks add to or remove from.
 */
package com.ralvevex.newapp12653.fragment.booking.services

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(val view: BookingServicesContract.View, menuController: MenuController,
                               val categoryId: Int) : BookingServicesContract.Presenter() {
    private val menuStorage = menuController.menuConfigStorage
    private val bookingRepository = menuController.bookingRepository

    /**
     * Starts at NO_SERVICE_ID (-1) until a service is picked.
     */
    override var serviceId = NO_SERVICE_ID

    override val additionalServiceIds = mutableListOf<Int>()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")

        // The first lambda receives the loaded services and the second receives the two error
        // values, each forwarded unchanged to the view.
        bookingRepository.getBookingServices(categoryId, job,
                { view.onRequestBookingServicesSuccess(it) },
                { b, s -> view.onRequestBookingServicesError(b, s) })
    }

    override fun serverTitle(): String {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    /**
     * The list keeps duplicates, so adding the same id twice stores it twice.
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else {
            // Removes only the first matching entry, and an id not in the list leaves it
            // unchanged.
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    companion object {
        private const val TAG = "BookingServicesPresenter"

        const val NO_SERVICE_ID = -1
    }
}
