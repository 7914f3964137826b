package com.ralvevex.newapp12653.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    companion object {
        /**
         * The bundle comes from the base class helper, so every style stores the id in the same
         * way.
         */
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            val args = getArgumentsBundle(appointmentId)
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)
    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    /**
     * Deposit text is built with the SHIPPING_WITH_TEXT string and priced in the appointment's own
     * currency.
     */
    override fun getDepositAmountText(): String 
        = getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))

    override fun getDiscountAmountText(): String 
        = getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    /**
     * The base runs first to fill the shared fields; then duration and formatted price go into one
     * combined line.
     */
    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY,
                response.duration, formatPrice(response.currency, response.price))
    }

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_blueberry
}
