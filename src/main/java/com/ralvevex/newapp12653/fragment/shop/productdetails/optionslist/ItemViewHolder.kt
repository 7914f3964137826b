/*
 * A base RecyclerView holder for one option button. On construction it recolours the button's
 * state-list background. bind then maps an OptionState onto the checked state, the enabled state
 * and the click callback. Subclasses override bind and must call super.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Checkable
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.OptionsTable
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

open class ItemViewHolder(
        root: View,
        backgroundColorStateList: ColorStateList,
        private val onClick: (Option) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val button: View = root.findViewById(R.id.button)
    /**
     * The view with id button must implement Checkable, or construction throws.
     */
    private val checkable: Checkable = button as Checkable

    init {
        applyBackgroundColorToButton(backgroundColorStateList)
    }

    /**
     * The background must be a StateListDrawable whose first three children are GradientDrawables,
     * ordered fill, thick stroke, thin stroke; any other shape throws ClassCastException. The
     * stroke widths are 1 and 2 pixels.
     */
    private fun applyBackgroundColorToButton(backgroundColorStateList: ColorStateList) {
        val background = button.background as StateListDrawable
        val constantState = background.constantState as DrawableContainer.DrawableContainerState
        val children = constantState.children
        val fill = children[0] as GradientDrawable
        val thinStroke = children[2] as GradientDrawable
        val thickStroke = children[1] as GradientDrawable
        fill.setColor(backgroundColorStateList)
        thinStroke.setStroke(1, backgroundColorStateList)
        thickStroke.setStroke(2, backgroundColorStateList)
    }

    @CallSuper
    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // SELECTED gives a checked button and DISABLED gives a disabled one; any other state
        // leaves the button unchecked and enabled.
        checkable.isChecked = optionState == OptionsTable.OptionState.SELECTED
        button.isEnabled = optionState != OptionsTable.OptionState.DISABLED
        // The listener is replaced on every bind, so a recycled holder reports the option it
        // currently shows.
        button.setOnClickListener { onClick.invoke(optionModel) }
    }
}
