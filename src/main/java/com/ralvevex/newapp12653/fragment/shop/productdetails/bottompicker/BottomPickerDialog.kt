/*
 * A bottom sheet where the user picks product options. Once every option has a choice, it passes
 * the chosen dimension to the caller's callback. newInstance stores the product model in the
 * arguments and sets the callback. onCreate takes the host activity as the MenuController, and
 * onViewCreated needs that controller to style the confirm button and to build an
 * OptionsController over the recycler. On confirm, the sheet either forwards selectedDimension and
 * closes, or shows an error toast while any option is still unselected.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.requireView
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.newapp12653.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.ItemPickerView

class BottomPickerDialog : BottomSheetDialogFragment() {

    private lateinit var optionsController: OptionsController
    private lateinit var productModel: BaseProductModel
    private lateinit var menuController: MenuController
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host must be a MenuActivity, or this cast throws ClassCastException. This runs
        // before onViewCreated, which reads menuController.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_picker_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // newInstance sets these arguments; a dialog created without them throws here.
        val args = arguments!!

        // Reads the parcel that newInstance stored under DIMENSIONS_LIST_PREF.
        productModel = args.getParcelable(DIMENSIONS_LIST_PREF)

        val shopTemplate = menuController.shopTemplate

        val confirmPickButton = requireView().findViewById<Button>(R.id.confirmPickBtn)
        // The shop template styles the confirm button before initClickListeners attaches its click
        // handler.
        shopTemplate.initConfirmPickButton(confirmPickButton, menuController, resources)

        val recycler = view.findViewById<RecyclerView>(R.id.pickerValuesRecycler)

        // The OptionsController holds the selection state that onConfirmClicked later reads
        // through hasUnselectedOption and selectedDimension.
        optionsController = OptionsController(productModel, recycler, menuController)

        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.confirmPickBtn).setOnClickListener { onConfirmClicked() }
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun onConfirmClicked() {
        // While an option is still unselected, control falls through to the toast and the sheet
        // stays open.
        if (!optionsController.hasUnselectedOption) {
            if (::onDimensionItemSelected.isInitialized) {
                onDimensionItemSelected.updatePrice(optionsController.selectedDimension)
            }
            dismiss()
            return
        }

        showErrorToast(context!!, R.string.CHOSE_ALL_OPTIONS)
    }

    /**
     * Only newInstance sets this callback. The callback is not kept in the arguments bundle, and
     * when it is not set onConfirmClicked closes the sheet without passing the selection on.
     */
    private fun setOnDimensionItemSelected(onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) {
        this.onDimensionItemSelected = onDimensionItemSelected
    }

    companion object {

        /**
         * The fully qualified class name, for use as a fragment tag.
         */
        val TAG = BottomPickerDialog::class.java.name!!

        /**
         * The argument key for the product model parcel.
         */
        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"

        @JvmStatic
        fun newInstance(productModel: BaseProductModel, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected): BottomPickerDialog {

            val dialog = BottomPickerDialog()
            dialog.setOnDimensionItemSelected(onDimensionItemSelected)

            val bundle = Bundle()
            bundle.putParcelable(DIMENSIONS_LIST_PREF, productModel)

            dialog.arguments = bundle

            return dialog
        }
    }
}
