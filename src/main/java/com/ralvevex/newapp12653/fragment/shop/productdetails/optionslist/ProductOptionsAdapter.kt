/*
 * Flattens an options table into a RecyclerView list in which each option group, ordered by name,
 * gets a title row followed by its options, shown either as text buttons or color swatches. The
 * init block builds the position list once, and getItemViewType and onBindViewHolder both read it.
 * Clicking an option toggles it in the shared table and rebinds every row, so each row's look
 * comes from the table's current state for that option. The color lists are built lazily from the
 * attached RecyclerView's context, so they can only be read after attachment.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.OptionsTable
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.model.shop.productdetails.option.OptionType
import com.ralvevex.newapp12653.util.dp2px
import com.ralvevex.newapp12653.util.extension.android.inflate

import uk.co.chrisjenx.calligraphy.CalligraphyUtils

class ProductOptionsAdapter(private val optionsTable: OptionsTable,
                            menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }

    /**
     * Reads recyclerView, so the first access must come after onAttachedToRecyclerView; holders
     * are only created after attachment, which meets this.
     */
    private val backgroundColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionBackgroundColors(recyclerView.context, menuController)
    }

    private val textColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }

    private val optionFontName = menuController.shopTemplate.textOptionFont
    private val titleFontName = menuController.shopTemplate.optionTitleFont
    private val titleMarginTopDp = menuController.shopTemplate.optionTitleMarginTopDp

    /**
     * Toggles the tapped option in the table, then rebinds all rows rather than one, since every
     * row reads its state from the table again in onBindViewHolder.
     */
    private val onItemClickListener = { optionModel: Option ->
        optionsTable.toggleOption(optionModel)
        notifyDataSetChanged()
    }

    /**
     * Group names, sorted in init so that groups appear in a fixed order.
     */
    private val titles = optionsTable.nameToCardinal.keys.toMutableList()
    /**
     * Maps each position to its row: null for a group's title row, otherwise the option shown
     * there.
     */
    private val indexToOption: MutableList<Option?> = mutableListOf()
    private lateinit var recyclerView: RecyclerView

    private var maxSpanCount: Int = 0

    fun getMaxSpanCount() = maxSpanCount

    fun setMaxSpanCount(maxSpanCount: Int) {
        this.maxSpanCount = maxSpanCount
    }

    /**
     * Example: groups Size [S, M] and Color [Red] sort to Color, Size and give [null, Red, null,
     * S, M], which is five rows.
     */
    init {
        titles.sort()
        // A null entry marks the title row of each option group
        titles.forEach { title ->
            indexToOption.add(null)
            // The !! holds because the title comes from the keys of this same map.
            optionsTable.nameToCardinal[title]!!.forEach {
                indexToOption.add(it)
            }
        }
    }

    fun getSelectedDimension(): Dimension? = optionsTable.selectedRow

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        val itemViewHolder: RecyclerView.ViewHolder
        when (viewType) {
            TITLE -> {
                val itemTitle = parent.inflate(R.layout.item_product_option_group_title) as TextView
                CalligraphyUtils.applyFontToTextView(parent.context, itemTitle, titleFontName)
                val mlp = itemTitle.layoutParams as ViewGroup.MarginLayoutParams
                // Converts the top margin from dp to pixels for the current screen density.
                mlp.topMargin = parent.resources.dp2px(titleMarginTopDp)
                itemViewHolder = TitleViewHolder(itemTitle)
            }
            OPTION_TEXT -> {
                itemView = createTextOptionView(parent)
                itemViewHolder = TextViewHolder(itemView, backgroundColors, textColors, onItemClickListener)
            }
            OPTION_COLOR -> {
                itemView = parent.inflate(R.layout.item_product_option_color)
                itemViewHolder = ColorViewHolder(itemView, backgroundColors, onItemClickListener)
            }
            else -> throw IllegalArgumentException("Illegal viewType=$viewType")
        }
        return itemViewHolder
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val itemOption = parent.inflate(R.layout.item_product_option_text) as TextView
        CalligraphyUtils.applyFontToTextView(parent.context, itemOption, optionFontName)
        return itemOption
    }

    override fun getItemCount(): Int {
        return indexToOption.size
    }

    /**
     * Null entries are titles, COLOR options get swatches, and any other type falls back to a text
     * button.
     */
    override fun getItemViewType(position: Int): Int {
        val option = indexToOption[position]
        return if (option == null) {
            TITLE
        } else if (option.type == OptionType.COLOR) {
            OPTION_COLOR
        } else if (option.type == OptionType.COLOR) {
            throw IllegalStateException()
        } else {
            OPTION_TEXT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = indexToOption[position]
        if (holder is TitleViewHolder) {
            // A title row shows the name of the option after it, so each group needs at least one
            // option; an empty group would make this !! fail or index past the end.
            holder.bind(indexToOption[position + 1]!!.name)
        } else if (holder is ItemViewHolder) {
            // The entry is non-null here, because only non-null entries are given an option view
            // type.
            holder.bind(option!!, optionsTable.getOptionState(option))
        }
    }

    fun getItem(position: Int) = indexToOption[position]
}
