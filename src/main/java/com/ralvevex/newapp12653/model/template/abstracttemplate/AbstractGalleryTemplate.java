package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.support.v4.app.Fragment;

import com.ralvevex.newapp12653.model.gallery.Album;
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile;

import java.util.List;

/**
 * The gallery screens of one look and the pager's icon and texts.
 */
public abstract class AbstractGalleryTemplate {

    public abstract Fragment createGalleryAlbumsFragment();

    /** A null album shows the files of all albums. */
    public abstract Fragment createGalleryFilesFragment(Album album);

    public abstract Fragment createGalleryPagerFragment(List<AlbumFile> items, int position);

    public abstract Fragment createCommentsFragment(AlbumFile galleryItem);

    public abstract int getCommentDrawable();

    /** String resource of the share button text, or null for none. */
    public abstract Integer getShareString();

    /** Plurals resource of the likes counter, or null to show the bare number. */
    public abstract Integer getLikeString();

    /** Plurals resource of the comments counter, or null to show the bare number. */
    public abstract Integer getCommentsString();
}
