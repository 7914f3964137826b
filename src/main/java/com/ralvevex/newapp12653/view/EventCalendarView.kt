package com.ralvevex.newapp12653.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

/**
 * Month calendar whose selected days are the days with events: a tap does not change the
 * selection, it is reported to onDayClickListener. Fonts are asset paths.
 */
class EventCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : MaterialCalendarView(context, attrs) {

    var onDayClickListener: ((CalendarDay) -> Unit)? = null

    init {
        selectionMode = SELECTION_MODE_MULTIPLE
    }

    override fun onDateClicked(date: CalendarDay, nowSelected: Boolean) {
        // The selection (the event days) stays as it is.
        onDayClickListener?.invoke(date)
    }

    /** The month title (and arrows' neighbour texts) in the asset font. */
    fun setHeaderTextTypeFace(fontPath: String) {
        val typeface = Typeface.createFromAsset(context.assets, fontPath)
        applyToTextViews(getChildAt(0), typeface)
    }

    /** The day numbers in the asset font. */
    fun setTextTypeFace(fontPath: String) {
        val typeface = Typeface.createFromAsset(context.assets, fontPath)
        addDecorator(object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay) = true
            override fun decorate(view: DayViewFacade) = view.addSpan(TypefaceSpan(typeface))
        })
    }

    private fun applyToTextViews(view: View?, typeface: Typeface) {
        when (view) {
            is TextView -> view.typeface = typeface
            is ViewGroup -> for (i in 0 until view.childCount) applyToTextViews(view.getChildAt(i), typeface)
        }
    }

    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) = apply(paint)
        override fun updateMeasureState(paint: TextPaint) = apply(paint)
        private fun apply(paint: Paint) {
            paint.typeface = typeface
        }
    }
}
