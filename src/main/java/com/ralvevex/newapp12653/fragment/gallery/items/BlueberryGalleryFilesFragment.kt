/*
 * Shows gallery files in a three-column vertical staggered grid, where each cell is a third of the
 * screen wide and gets a random height from the presenter. The sizes are cached across calls to
 * getItemSizes, so existing cells keep their heights as more files arrive.
 */
package com.ralvevex.newapp12653.fragment.gallery.items

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.getScreenWidth
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

import kotlin.jvm.JvmStatic

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * This is lazy, so the activity is read only on first use. It must be attached by then or the
     * !! throws. For example, a 1080 px wide screen gives 360 px per column.
     */
    private val itemWidth: Int by lazy { activity!!.getScreenWidth() / SPAN_COUNT }
    private val itemSizes: MutableList<ViewGroup.LayoutParams> = mutableListOf()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // Cached sizes are dropped when the file list got shorter, then topped up for the new files
        if (albumFiles.size - itemSizes.size < 0) itemSizes.clear()
        // Only the shortfall is generated. With 12 cached sizes and 20 files, 8 new sizes are
        // appended; after a clear, the whole list is rebuilt.
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources, albumFiles.size - itemSizes.size, itemWidth))
        return itemSizes
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_blueberry

    companion object {

        private const val SPAN_COUNT: Int = 3

        @JvmStatic
        fun newInstance(album: Album?) = BlueberryGalleryFilesFragment().apply {
            arguments = getArgumentsBundle(album)
        }
    }
}
