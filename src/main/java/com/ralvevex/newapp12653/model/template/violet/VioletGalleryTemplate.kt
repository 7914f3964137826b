/*
 * Gives the Violet Dreams gallery its own file grid and pager fragments by overriding
 * BlueberryGalleryTemplate. No share, like or comment strings are overridden here, so those come
 * from the parent.
 */
package com.ralvevex.newapp12653.model.template.violet

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryGalleryTemplate

/**
 * Gallery template of the Violet Dreams look.
 */
class VioletGalleryTemplate : BlueberryGalleryTemplate() {

    /**
     * A null album is forwarded as null.
     */
    override fun createGalleryFilesFragment(album: Album?): Fragment = VioletGalleryFilesFragment.newInstance(album)

    /**
     * items and position are forwarded unchanged.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): Fragment =
            GalleryPagerFragmentViolet.newInstance(items, position)
}
