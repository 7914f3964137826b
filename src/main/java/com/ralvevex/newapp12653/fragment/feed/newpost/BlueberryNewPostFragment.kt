/*
 * Gives the post editor its Blueberry layout. Once the base class has bound the views, it styles
 * the toolbar, the status bar and the post button in the brand color.
 */
package com.ralvevex.newapp12653.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundShape
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/**
 * New and edited posts in the Blueberry look (used by every look).
 */
class BlueberryNewPostFragment : BaseNewPostFragment() {

    /**
     * Bound from this subclass's layout, since the base class binds no status bar.
     */
    private val statusBar by view<View>(R.id.statusBar)

    override val layoutId: Int
        get() = R.layout.fragment_new_post_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, so the title and listeners are in place before styling.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        postButton.colorizeBackgroundShape(menuController.brandColor)
    }

    companion object {
        /**
         * New post: no arguments are set, so editedFeed stays null.
         */
        @JvmStatic
        fun newInstance() = BlueberryNewPostFragment()

        /** Edits the given post. */
        @JvmStatic
        fun newInstance(feed: FeedModel) = BlueberryNewPostFragment().apply {
            // The post travels as a Parcelable in the arguments and is read back in the base
            // onCreate.
            arguments = Bundle().apply { putParcelable(FEED_EXTRA, feed) }
        }
    }
}
