/*
 * Rasterises a drawable into an ARGB bitmap and wraps it as a Google Maps marker icon.
 */
package com.ralvevex.newapp12653.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** A map marker icon drawn from a (vector) drawable at its intrinsic size. */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor {
    // Throws when the resource yields no drawable.
    val drawable = ContextCompat.getDrawable(context, vectorResId)!!
    // Drawables without an intrinsic size report -1. Clamping to 1 keeps createBitmap from getting
    // a zero or negative size.
    val width = maxOf(drawable.intrinsicWidth, 1)
    val height = maxOf(drawable.intrinsicHeight, 1)
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
