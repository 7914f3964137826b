/*
 * A gallery pager variant that only supplies its layout. newInstance packs the item list and start
 * position into fragment arguments through the base class's createArguments, so the system can
 * rebuild the fragment.
 */
package com.ralvevex.newapp12653.fragment.gallery.pager

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential : BaseGalleryPagerFragment() {
    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentEssential {
            return GalleryPagerFragmentEssential().apply {
                arguments = createArguments(items, pos)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager
}
