/*
 * Gives the Substance gallery its own file grid and pager fragments by overriding
 * BlueberryGalleryTemplate hooks, and returns resource ids for the share label and the like and
 * comment counters.
 */
package com.ralvevex.newapp12653.model.template.substance

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryGalleryTemplate

/**
 * Gallery template of the Substance look: the pager shows worded counters and a share text.
 */
class SubstanceGalleryTemplate : BlueberryGalleryTemplate() {

    /**
     * A null album is forwarded as null.
     */
    override fun createGalleryFilesFragment(album: Album?): Fragment = SubstanceGalleryFilesFragment.newInstance(album)

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): Fragment =
            GalleryPagerFragmentSubstance.newInstance(items, position)

    override fun getShareString(): Int? = R.string.SHARE

    /**
     * This is a plurals id, so callers must resolve it with a quantity such as the like count, not
     * as a plain string.
     */
    override fun getLikeString(): Int? = R.plurals.gallery_likes

    /**
     * Also a plurals id, resolved with the comment count.
     */
    override fun getCommentsString(): Int? = R.plurals.gallery_comments
}
