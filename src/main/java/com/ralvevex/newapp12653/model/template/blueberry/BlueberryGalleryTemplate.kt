/*
 * Returns the Blueberry album, file list, pager and comment fragments, plus the icon and label
 * resources the pager uses.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.newapp12653.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.newapp12653.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractGalleryTemplate

/**
 * Gallery template of the Essential (Blueberry) look: the pager shows bare counters and a share text.
 */
open class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    override fun createGalleryAlbumsFragment(): Fragment = BlueberryGalleryAlbumsFragment.newInstance()

    override fun createGalleryFilesFragment(album: Album?): Fragment = BlueberryGalleryFilesFragment.newInstance(album)

    /**
     * The pager comes from the Essential variant and gets the whole file list together with the
     * start index rather than a single file.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): Fragment =
            GalleryPagerFragmentEssential.newInstance(items, position)

    /**
     * Comments reuse the same fragment class as the feed, built here from an AlbumFile.
     */
    override fun createCommentsFragment(galleryItem: AlbumFile): Fragment = BlueberryCommentsFragment.newInstance(galleryItem)

    override fun getCommentDrawable() = R.drawable.ic_gallery_comment

    override fun getShareString(): Int? = R.string.SHARE

    /**
     * The Int? return type lets likes and comments have null while share has a string resource id.
     */
    override fun getLikeString(): Int? = null

    override fun getCommentsString(): Int? = null
}
