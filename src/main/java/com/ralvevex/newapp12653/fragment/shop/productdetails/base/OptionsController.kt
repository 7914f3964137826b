/*
 * Lays out a grid of product options and keeps the product's picked dimension in step with the
 * adapter. The selection is copied back into the product whenever the adapter reports a full data
 * change. Span count and text option widths come from measuring a spare text view made by the
 * adapter. The layout manager and adapter are attached in a pre-draw callback.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.newapp12653.model.shop.productdetails.OptionsTable
import com.ralvevex.newapp12653.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.util.extension.android.doOnPreDraw

class OptionsController(private val productModel: BaseProductModel,
                        private val productOptionsRv: RecyclerView,
                        menuController: MenuController) {

    /**
     * Pushes the adapter's current selection, which may be null, into the product on each
     * onChanged notification.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.setPickedDimension(productOptionsAdapter.getSelectedDimension())
        }
    }

    private val productOptionsAdapter: ProductOptionsAdapter
    private val dummyTextItem: TextView

    init {
        // Throws if the product has no dimensions.
        val dimensions = productModel.dimensions!!
        val optionsTable = OptionsTable(dimensions)
        productOptionsAdapter = ProductOptionsAdapter(optionsTable, menuController).apply {
            registerAdapterDataObserver(pickedDimensionObserver)
        }

        dummyTextItem = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)

        // Deferred until before drawing so the RecyclerView has a real width to divide into spans.
        productOptionsRv.doOnPreDraw { rv ->
            rv.layoutManager = createOptionsLayoutManager(productOptionsRv)
            rv.adapter = productOptionsAdapter
        }
    }

    val selectedDimension: Dimension?
        get() = productOptionsAdapter.getSelectedDimension()

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // Span count is how many measured items fit across. For example, a 1080px view and a 250px
        // item give 4 spans.
        val itemCount = view.width / itemWidth
        productOptionsAdapter.setMaxSpanCount(itemCount)
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (val itemViewType = productOptionsAdapter.getItemViewType(position)) {
                    0 -> maxSpanCount
                    1 -> calculateSpanSizeForText(position)
                    2 -> 1
                    else -> throw IllegalStateException("Unexpected item type=$itemViewType")
                }
            }
        }
        return GridLayoutManager(view.context, itemCount).apply {
            spanSizeLookup = lookup
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        // Gives the spare view this option's text, so itemWidth measures that option.
        dummyTextItem.text = productOptionsAdapter.getItem(position)!!.value
        val itemWidth = itemWidth
        val spanWidth = spanWidth
        // With 270px spans, 250px text gives floor(0.93)+1 = 1 span, while 540px text gives
        // floor(2.0)+1 = 3 spans, capped at maxSpanCount.
        val spanSize = Math.floor(itemWidth.toDouble() / spanWidth).toInt() + 1
        return Math.min(spanSize, maxSpanCount)
    }

    /**
     * Reads the attached layout manager, so it is valid only after the pre-draw callback sets it.
     */
    private val maxSpanCount: Int
        get() {
            val layoutManager = productOptionsRv.layoutManager as GridLayoutManager
            return layoutManager.spanCount
        }

    private val spanWidth: Float
        get() = productOptionsRv.width.toFloat() / maxSpanCount

    private val itemWidth: Int
        get() {
            // Measured unconstrained, then margins are added to get the space the item takes in
            // the grid.
            dummyTextItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            return with(dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams) {
                val horizontalMargins = leftMargin + rightMargin
                dummyTextItem.measuredWidth + horizontalMargins
            }
        }
}
