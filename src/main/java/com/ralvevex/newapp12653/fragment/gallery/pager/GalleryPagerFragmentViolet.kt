/*
 * A gallery pager variant with its own violet layout that adds a close button which navigates
 * back. newInstance stores the items and start position as fragment arguments.
 */
package com.ralvevex.newapp12653.fragment.gallery.pager

import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {
    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            return GalleryPagerFragmentViolet().apply {
                arguments = createArguments(items, pos)
            }
        }
    }

    val closeBtn: View by view(R.id.closeButton)

    /**
     * Replaces the base action bar setup, which is not called here. Tapping close goes back
     * through the menu controller's navigation.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager_violet
}
