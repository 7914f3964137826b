/*
 * Shows one color option in the dimension picker: its name as text and its value as a circular
 * swatch. Both drawables are loaded once per holder. A white value gets the dedicated
 * white-background drawable, and any other value tints the circular drawable this holder holds.
 * The divider is hidden for the selected row.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.util.parseColor
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setVisible
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        /**
         * The value is compared with this ignoring case, so "#FFFFFF" also matches.
         */
        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
        // When the value is null, the swatch view keeps whatever drawable it showed before.
        option.value?.let { tag ->
            if (tag.equals(WHITE_COLOR, true)) {
                itemView.findViewById<CircleImageView>(R.id.dimensionValueTv)
                    .setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                Timber.d("ColorTag%s", tag)
                // The tag is turned into a color by the project's parseColor extension and applied
                // to the held drawable, which is the same instance on every bind of this holder.
                circularBackgroundDrawable!!.colorizeDrawable(tag.parseColor())
                itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
            }
        }

        // Selected rows hide the divider and unselected rows show it.
        itemView.findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
    }
}
