/*
 * Shows gallery files in a uniform three-column grid, with the toolbar built on the substance
 * toolbar layout found in this fragment's layout.
 */
package com.ralvevex.newapp12653.fragment.gallery.items

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Looked up by R.id.substance_toolbar in this fragment's layout, so initToolbar depends on
     * that view being present.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // Every cell takes one of three equal columns. This class does not override getItemSizes,
        // so it makes no random heights like the staggered variant.
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_substance

    companion object {

        private const val SPAN_COUNT: Int = 3

        @JvmStatic
        fun newInstance(album: Album?) = SubstanceGalleryFilesFragment().apply {
            arguments = getArgumentsBundle(album)
        }
    }
}
