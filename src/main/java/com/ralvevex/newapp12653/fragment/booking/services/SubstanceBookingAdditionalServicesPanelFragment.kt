/*
 * Shows a bottom sheet with a horizontal list of additional services and a next button. The host
 * first calls setAdditions to store the services and category name in the arguments, then sets all
 * three listeners before the view is created, since those lateinit fields are read in
 * onViewCreated and onDismiss. Item clicks go straight to the item-click listener, the button
 * passes the category name to the next-button listener, and dismissing the sheet notifies the
 * collapse listener. The menu controller comes from the host activity and supplies the adapter
 * dependency and the button gradient.
 */
package com.ralvevex.newapp12653.fragment.booking.services

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.AdditionalService
import com.ralvevex.newapp12653.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.newapp12653.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg

import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    /**
     * Assigned in onAttach, which runs before onViewCreated, so it is ready when the adapter and
     * button background are built.
     */
    private lateinit var menuController: MenuController
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener

    private lateinit var additionalRecyclerAdapter : AdditionalServiceAdapter
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener

    private lateinit var categoryName: String

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        Timber.d("onAttach")

        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds the adapter first, because setAdditionalServices below needs it; this reads
        // onAdditionalServiceItemClickListener, so a missing listener throws
        // UninitializedPropertyAccessException here.
        initAdditionalRecyclerView()

        // Throws NullPointerException if setAdditions was not called, because arguments or the
        // name would then be null.
        categoryName = arguments?.getString(EXTRA_CATEGORY_NAME)!!

        nextBtn.setBackground(substanceButtonBg(nextBtn.resources, menuController.brandGradient))
        // The lambda reads the listener field when clicked, so a listener set after this point is
        // still the one that is called.
        nextBtn.setOnClickListener {
            onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked(categoryName)
        }

        additionalRecyclerAdapter.setAdditionalServices(arguments!!.getParcelableArrayList(EXTRA_ADDITIONAL_SERVICES))
        additionalRecyclerAdapter.unSelectAll()
    }

    /**
     * Throws if setOnPanelCollapsedListener was never called, because the lateinit field is read
     * here.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.apply {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // The bound reference captures the listener object held at this moment, so a later
            // setOnAdditionalServiceClickListener does not reach this adapter.
            additionalRecyclerAdapter = AdditionalServiceAdapter(menuController,
                    onAdditionalServiceItemClickListener::onAdditionalServiceItemClick)
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = additionalRecyclerAdapter
        }
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    /**
     * Replaces the whole arguments bundle, which onViewCreated reads; the list must really be a
     * java.util.ArrayList, or the cast throws ClassCastException.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, categoryName: String) {
        arguments = Bundle().apply {
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
            putString(EXTRA_CATEGORY_NAME, categoryName)
        }
    }

    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    companion object {
        val TAG = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName!!

        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Creates the fragment without arguments, so setAdditions must follow before it is shown.
         */
        fun newInstance() = SubstanceBookingAdditionalServicesPanelFragment()
    }
}
