package com.ralvevex.newapp12653.fragment.booking.category

import com.ralvevex.newapp12653.R

/**
 * Essential-look booking categories (also used by the Violet look).
 */
class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {
        fun newInstance() = BlueberryBookingCategoryFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_booking_category_blueberry
}
