package com.ralvevex.newapp12653.fragment.history.myappointmentinfo

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(
        private val view: BaseMyAppointmentInfoContract.View,
        private val menuController: MenuController
    ) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        menuController.bookingRepository
                .declineBooking(appointmentModel.referenceNumber,
                        job, {
                    // On success the view receives the model that was passed in, not a fresh one
                    // from the server.
                    view.onAppointmentDeclined(appointmentModel)
                }, view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo$appointmentId")
        // Success and error both go straight to the view through method references; this class
        // keeps no result of its own.
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId, job,
                view::onAppointmentReceived,
                view::showErrorToast)
    }
}
