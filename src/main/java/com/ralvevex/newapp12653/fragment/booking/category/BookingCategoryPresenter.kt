/*
 * Takes the menu storage and booking repository from the MenuController once, at construction.
 * Fetch results go straight to the view's callbacks through method references, and the title is
 * looked up from the BOOKING navigation item.
 */
package com.ralvevex.newapp12653.fragment.booking.category

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View,
                               menuController: MenuController) : BookingCategoryContract.Presenter() {

    private val menuStorage = menuController.getMenuConfigStorage()
    private val bookingRepository = menuController.getBookingRepository()

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        bookingRepository.getBookingCategories(job, view::onRequestBookingCategoriesSuccess, view::onRequestBookingCategoriesError)
    }

    /**
     * The !! throws NullPointerException when storage has no BOOKING title, so the fragment's
     * fallback to the default title only covers an empty string.
     */
    override fun serverTitle() = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)!!
}
