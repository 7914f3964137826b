/*
 * Feeds a view pager one full-screen page per GeekFile and picks the page fragment from the file's
 * type. The pager asks getCount for the page total and getItem for each page it needs, while
 * FragmentStatePagerAdapter creates, saves and drops those fragments; the list is kept by
 * reference, so its current size is what getCount reports.
 */
package com.ralvevex.newapp12653.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvevex.newapp12653.activity.base.BaseContract;
import com.ralvevex.newapp12653.fragment.gallery.FullscreenGalleryImageFragment;
import com.ralvevex.newapp12653.fragment.gallery.FullscreenGalleryVideoHostingFragment;
import com.ralvevex.newapp12653.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment;
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile;

import java.util.List;

public class FullScreenImageGalleryAdapter extends FragmentStatePagerAdapter {
    private final List<GeekFile> mFiles;
    private final BaseContract mBaseContract;

    public FullScreenImageGalleryAdapter(FragmentManager fm, List<GeekFile> files, BaseContract baseContract) {
        super(fm);
        mFiles = files;
        mBaseContract = baseContract;
    }

    @Override
    public Fragment getItem(int position) {
        GeekFile file = mFiles.get(position);
        // VIDEO pages get the whole file, YOUTUBE and YOUKU pages get only its URL and type, and
        // every other type leaves the switch and becomes an image page built from the image name;
        // a null type would make this enum switch throw.
        switch (file.getType()) {
            case VIDEO: {
                return FullscreenGalleryVideoFragment.newInstance(file);
            }
            case YOUTUBE:
            case YOUKU: {
                return FullscreenGalleryVideoHostingFragment.newInstance(file.getUrl(), file.getType());
            }
        }
        return FullscreenGalleryImageFragment.newInstance(file.getImageName());
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }
}
