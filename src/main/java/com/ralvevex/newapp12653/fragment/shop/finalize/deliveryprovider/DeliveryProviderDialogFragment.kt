/*
 * Shows delivery providers in a bottom sheet and reports the one the user picks through a
 * callback. newInstance keeps the callback in a field and puts the list in the arguments bundle.
 * onCreate takes the host activity as the MenuController. onViewCreated then builds the list with
 * a lazily made adapter that needs both the controller and the callback, so the callback must be
 * set before the view exists.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.newapp12653.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.newapp12653.recycler.decoration.LineDividerItemDecorator

import java.util.ArrayList

import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {
    companion object {
        val TAG: String = DeliveryProviderDialogFragment::class.java.simpleName!!
        /**
         * Bundle key for the provider list, used by both setUpFragment and initRecycler.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                        listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            return DeliveryProviderDialogFragment().apply {
                setUpFragment(deliveryProviders, listener)
            }
        }
    }

    private lateinit var menuController: MenuController
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit
    /**
     * Built on first access, in initRecycler, from menuController set in onCreate and the stored
     * callback; reading it before either is set throws UninitializedPropertyAccessException.
     */
    val recyclerAdapter: DeliveryProviderRecyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a MenuActivity, or this cast throws ClassCastException.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A recreated instance has no listener, so it closes instead of building the list.
        if (!::onSelectDeliveryProviderListener.isInitialized) {
            dismiss()
            return
        }
        initRecycler()
        view.findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener {
            dismiss()
        }
    }

    private fun initRecycler() {
        // Null if the arguments were never set; the value goes to addAll as it is.
        val deliveryProviders: ArrayList<DeliveryProvider>? =
                arguments?.getParcelableArrayList(DELIVERY_PROVIDES_PREF)
        val linearLayoutManager = LinearLayoutManager(context)
        // view is non-null here because initRecycler is only called from onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = recyclerAdapter
            addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
        }
        // Items are added after the adapter is attached, so the list fills once the data arrives.
        recyclerAdapter.addAll(deliveryProviders)
    }

    // Keeps the listener and stores the providers in the fragment arguments
    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>,
                              listener: (DeliveryProvider) -> Unit) {
        onSelectDeliveryProviderListener = listener
        // Replaces any earlier arguments, so only the latest list is kept; the list survives
        // recreation, but the callback does not.
        arguments = Bundle().apply {
            putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        }
    }
}
