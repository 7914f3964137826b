/*
 * Shows gallery files in a two-column grid over a transparent background, with spacing added
 * before and after the items and the vertical scrollbar turned off.
 */
package com.ralvevex.newapp12653.fragment.gallery.items

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.newapp12653.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

import kotlin.jvm.JvmStatic

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.setBackgroundColor(Color.TRANSPARENT)
        // The same card margin dimension is cut to whole pixels by toInt and used for both the
        // before and after decorations, so the leading and trailing gaps match.
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(
                recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()
        ))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(
                recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()
        ))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_violet

    companion object {

        /**
         * Two columns here, against three in the other grid variants.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?) = VioletGalleryFilesFragment().apply {
            arguments = getArgumentsBundle(album)
        }
    }
}
