/*
 * Sets grid cell offsets so outer columns get the edge spacing, inner gaps get the inside spacing,
 * the first row gets top spacing and the last row gets bottom spacing. Horizontal offsets come
 * from the width each cell would have once the inner gaps are removed, and a flag carried between
 * calls adjusts the column right after the first.
 */
package com.ralvevex.newapp12653.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class VioletProductListSpacesItemDecoration(private val sizeGridSpacingInside: Int,
                                            private val sizeGridSpacingTopBottom: Int,
                                            private val sizeGridSpacingRightLeft: Int,
                                            private val gridSize: Int) : RecyclerView.ItemDecoration() {

    /**
     * Set by a first-column item and cleared by the next item, so its effect depends on offsets
     * being requested in position order.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // E.g. width 1000, inside spacing 20 and 3 columns: (1000 - 40) / 3 = 320 wide frames.
        val frameWidth = ((parent.width - sizeGridSpacingInside.toFloat() * (gridSize - 1)) / gridSize).toInt()
        // Continuing the example, 333 - 320 = 13 pixels of each cell's equal share are left over
        // for spacing.
        val padding = parent.width / gridSize - frameWidth
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        if (itemPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }
        when {
            itemPosition % gridSize == 0 -> {
                outRect.left = sizeGridSpacingRightLeft
                outRect.right = padding
                needLeftSpacing = true
            }
            (itemPosition + 1) % gridSize == 0 -> {
                needLeftSpacing = false
                outRect.right = sizeGridSpacingRightLeft
                outRect.left = padding
            }
            needLeftSpacing -> {
                needLeftSpacing = false
                // Second column: the inside gap minus the padding the first column already put on
                // its right side.
                outRect.left = sizeGridSpacingInside - padding
                if ((itemPosition + 2) % gridSize == 0) {
                    outRect.right = sizeGridSpacingInside - padding
                } else {
                    outRect.right = sizeGridSpacingInside / 2
                }
            }
            (itemPosition + 2) % gridSize == 0 -> {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside - padding
            }
            else -> {
                needLeftSpacing = false
                outRect.left = sizeGridSpacingInside / 2
                outRect.right = sizeGridSpacingInside / 2
            }
        }
        // The items of the last row get the bottom spacing
        if (parent.getChildAdapterPosition(view) >= (parent.adapter?.itemCount!! - 1) / gridSize * gridSize) {
            // The last row starts at the largest multiple of gridSize not above the last index,
            // e.g. 7 items in 3 columns give 6.
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}
