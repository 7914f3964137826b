/*
 * Shows a confirmation screen after a web payment, with a brand-coloured thanks button that
 * finishes the flow. The caller creates it through newInstance, which stores whether the payment
 * came from the shop. onCreate takes the hosting MenuActivity as the menu controller.
 * onViewCreated then styles the toolbar, status bar and button. A tap hands the controller to the
 * purchase or booking completion helper, chosen by that stored flag. The fragment reports the
 * navigation drawer as disabled.
 */
package com.ralvevex.newapp12653.fragment.shop

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.activity.menu.PaymentCompletionHelper
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.stylefactory.filledRoundedButtonBg

import kotlinx.android.synthetic.main.fragment_web_payment_approved.*

import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    companion object {
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName!!

        fun newInstance(fromShop: Boolean) = WebPaymentApprovedFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_FROM_SHOP, fromShop)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is any activity other than MenuActivity; it runs in onCreate
        // so the controller is set before onViewCreated reads its brand colour.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        thanksBtn.run {
            background = filledRoundedButtonBg(resources, menuController.brandColor)
            setOnClickListener { onThanksClicked() }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")

        // A missing arguments bundle or flag yields false, so the booking path is taken; for
        // example newInstance(true) leads to onPurchaseCompleted and newInstance(false) to
        // onBookingCompleted.
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false
        if (fromShop) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled(): Boolean = false
}
