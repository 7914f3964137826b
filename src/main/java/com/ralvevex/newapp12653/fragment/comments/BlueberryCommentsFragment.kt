package com.ralvevex.newapp12653.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.newapp12653.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.view.feed.BaseFeedVideoView
import com.ralvevex.newapp12653.view.feed.BaseFeedView
import com.ralvevex.newapp12653.view.feed.FeedViewFactory

/**
 * Comments of a feed post or a gallery file in the Blueberry look (used by every look).
 */
class BlueberryCommentsFragment : BaseCommentsFragment() {

    private val statusBar by view<View>(R.id.statusBar)

    override val layoutRes: Int
        get() = R.layout.fragment_comments_blueberry

    override val commentAdapter: BaseCommentAdapter
        get() = BlueberryCommentAdapter(menuController)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /** The post card without its own social row: this screen has its own like and share row. */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView =
            FeedViewFactory.create(context!!, menuController, feedModel).apply {
                findViewById<View>(R.id.social_options)?.visibility = View.GONE
                // The video plays in place here; the full-screen button is not offered.
                (this as? BaseFeedVideoView)?.fullScreenButton?.visibility = View.GONE
            }

    companion object {
        @JvmStatic
        fun newInstance(feedModel: FeedModel) = BlueberryCommentsFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_FEED_MODEL, feedModel) }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = BlueberryCommentsFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_GALLERY_ITEM, galleryItem) }
        }
    }
}
