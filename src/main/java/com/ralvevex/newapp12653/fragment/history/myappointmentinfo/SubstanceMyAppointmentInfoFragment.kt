package com.ralvevex.newapp12653.fragment.history.myappointmentinfo

import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    companion object {
        /**
         * Built like the other style, using the base helper's bundle so the id is stored in the
         * same place.
         */
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            val args = BaseMyAppointmentInfoFragment.Companion.getArgumentsBundle(appointmentId)
            fragment.arguments = args
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    /**
     * Returns only the formatted amount, with no label string around it, and the same for the
     * discount below.
     */
    override fun getDepositAmountText(): String = formatPrice(appointment.currency, appointment.deposit)

    override fun getDiscountAmountText(): String = formatPrice(appointment.currency, appointment.discount)

    /**
     * The substance layout is set up together with the base toolbar.
     */
    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    /**
     * After the base fills the shared fields, duration and price go into two separate views
     * instead of one combined line.
     */
    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_substance
}
