/*
 * Shows one color option as a circular swatch and uses neither the name nor the selection flag. A
 * white value, compared ignoring case, and a missing value both use the white-background drawable.
 * Any other value is parsed with the platform's Color.parseColor and tinted onto a drawable loaded
 * once per holder.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val value = option.value
        // A null value shows the plain white swatch instead of being tinted.
        if (value == null || value.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            circularBackgroundDrawable!!.colorizeDrawable(Color.parseColor(value))
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
        }
    }
}
