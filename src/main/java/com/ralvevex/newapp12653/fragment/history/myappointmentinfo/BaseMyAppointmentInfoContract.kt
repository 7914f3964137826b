package com.ralvevex.newapp12653.fragment.history.myappointmentinfo

import android.support.annotation.StringRes

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {

        /**
         * Either a string resource id or a raw message may be given, since both are nullable.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onAppointmentReceived(response: AppointmentModel)

        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppointmentInfo(appointmentId: Int)

        /**
         * Takes the whole model, not an id, so the view gets that same model back on success.
         */
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
