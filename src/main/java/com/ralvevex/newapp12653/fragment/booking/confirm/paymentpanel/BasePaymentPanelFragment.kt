/*
 * Shows a bottom-sheet panel where the user chooses between paying the full total or a deposit,
 * then confirms. Subclasses supply the layout and the styling of the two choices. This class reads
 * both amounts from the arguments, passes them to initViews, preselects the total and keeps the
 * current choice in isFull. Clicks on a choice come back through onTotalPriceClicked or
 * onDepositClicked. The confirm button reports isFull to a listener that must be set from outside
 * before the user taps it.
 */
package com.ralvevex.newapp12653.fragment.booking.confirm.paymentpanel

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view

import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    protected val confirmBtn by view<Button>(R.id.confirm_button_panel)
    protected val containerAttention by view<LinearLayout>(R.id.container_attention)

    /**
     * Set in onAttach and used by subclasses for the currency and brand styling, so it must be
     * ready before onViewCreated runs.
     */
    protected lateinit var menuController: MenuController

    /**
     * True means the full total is chosen. It starts true to match the total being preselected in
     * onViewCreated.
     */
    protected var isFull = true

    abstract fun initViews(totalPrice: Double, deposit: Double)
    abstract fun selectTotalPrice()
    abstract fun selectDeposit()

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both amounts must be in the arguments, which each subclass's newInstance puts there. A
        // fragment created without arguments fails here.
        initViews(arguments!!.getDouble(EXTRA_TOTAL_PRICE), arguments!!.getDouble(EXTRA_DEPOSIT))

        selectTotalPrice()

        confirmBtn.apply {
            isEnabled = true
            setOnClickListener {
                Timber.d("onConfirmButtonClicked")
                // Disabling before notifying stops a second tap from reporting the choice twice.
                // Nothing here re-enables the button until the view is created again.
                isEnabled = false
                onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
            }
        }
    }

    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")
        selectTotalPrice()
        containerAttention.setVisible(false)
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")
        selectDeposit()
        containerAttention.setVisible(true)
        isFull = false
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }

    companion object {
        val TAG = "BasePaymentPanelFragment"

        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"
    }
}
