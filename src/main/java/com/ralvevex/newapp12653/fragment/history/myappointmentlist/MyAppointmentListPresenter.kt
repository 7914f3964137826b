package com.ralvevex.newapp12653.fragment.history.myappointmentlist

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val menuController: MenuController) : MyAppointmentListContract.Presenter() {
    /**
     * Null means no page loaded yet, so the next request fetches the first page.
     */
    private var lastId: Int? = null

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        // The success callback hands back the same model instance, so the view can find and remove
        // that row.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, job,
                { this.view.onAppointmentDeclined(appointmentModel) },
                view::showErrorToast
        )
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // Any request other than a next-page request drops the cursor so the list starts again
        // from the top.
        if (!isPagination) {
            lastId = null
        }

        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId, job,
                { response ->
                    val data = response.data
                    // Remember the last loaded booking id as the cursor for the next page
                    if (!data.isNullOrEmpty()) {
                        lastId = data!!.last().bookingInfoId
                    }
                    // An empty page leaves the cursor unchanged, so a later request asks from the
                    // same position.
                    view.onAppointmentPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                },
                { i, s ->
                    view.showErrorToast(i, s ?: "")
                    view.hideLoading()
                })
    }
}
