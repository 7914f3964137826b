/*
 * Declares how the bookings list view and its presenter talk to each other. The presenter loads
 * pages and declines bookings, and it answers through the view's success, declined and error
 * callbacks.
 */
package com.ralvevex.newapp12653.fragment.history.myappointmentlist

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.BasePaginationListView
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    interface View : BasePaginationListView {

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        /**
         * isPagination is the flag the request was made with: true appends, false replaces.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)

        /**
         * Receives the booking that was declined so the view can drop it from the list.
         */
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)

        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
