/*
 * Works in two stages. The constructor inflates the title and the list, and then init must be
 * called with the menu controller, product and callback before the other methods do anything. init
 * builds the DimensionsAdapter and its layout manager from the shop template. setDimension fills
 * the adapter with a dimension's options. showPicker opens BottomPickerDialog with the stored
 * product and callback, so the chosen dimension goes to that callback rather than to this view.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.shop.productdetails.bottompicker.BottomPickerDialog
import com.ralvevex.newapp12653.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.recycler.adapter.shop.dimensionpicker.DimensionsAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * Shows the options of the picked dimension of a product; a tap opens the bottom picker, whose
 * choice comes back through OnDimensionItemSelected.updatePrice.
 */
class ItemPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The parameter is nullable, so implementations must handle a call that carries no dimension.
     */
    interface OnDimensionItemSelected {
        fun updatePrice(dimension: Dimension?)
    }

    private val titleTv: TextView
    private val optionsRv: RecyclerView
    private var adapter: DimensionsAdapter? = null
    private var productModel: BaseProductModel? = null
    private var onDimensionItemSelected: OnDimensionItemSelected? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_item_picker, this, true)
        titleTv = findViewById(R.id.item_picker_title)
        optionsRv = findViewById(R.id.item_picker_recycler)
    }

    fun init(menuController: MenuController, productModel: BaseProductModel, onDimensionItemSelected: OnDimensionItemSelected) {
        this.productModel = productModel
        this.onDimensionItemSelected = onDimensionItemSelected
        val shopTemplate = menuController.shopTemplate
        // Each init call makes a new adapter, so options shown earlier are dropped until
        // setDimension runs again.
        adapter = DimensionsAdapter(shopTemplate)
        optionsRv.layoutManager = shopTemplate.getDimensionsLayoutManager(context)
        optionsRv.adapter = adapter
    }

    fun setTitle(@StringRes titleId: Int) {
        titleTv.setText(titleId)
    }

    fun setTitleVisibility(isVisible: Boolean) {
        titleTv.setVisible(isVisible)
    }

    /**
     * Shows the options of the picked dimension (none for null).
     */
    fun setDimension(dimension: Dimension?) {
        // Before init the adapter is null and this call does nothing. A null dimension passes an
        // empty list to addAll.
        adapter?.addAll(dimension?.options ?: emptyList())
    }

    fun showPicker(fragmentManager: FragmentManager) {
        // If init has not run, either guard returns and no dialog is shown.
        val product = productModel ?: return
        val listener = onDimensionItemSelected ?: return
        BottomPickerDialog.newInstance(product, listener).show(fragmentManager, BottomPickerDialog.TAG)
    }
}
