/*
 * Keeps the feed posts in items and builds one row per post through FeedViewFactory. Each post's
 * view type comes from the post itself and from whether an account exists. Binding hands the post
 * to its view. For video views, binding also wires a VideoViewController to one SimpleExoPlayer,
 * which is created on the first video bind and reused by every video row until release() frees it.
 * The controller's callback opens the full-screen player for the post's first file.
 */
package com.ralvevex.newapp12653.recycler.adapter.feed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.recycler.holder.feed.VideoViewController
import com.ralvevex.newapp12653.util.extension.model.feed.firstFileName
import com.ralvevex.newapp12653.util.extension.model.feed.firstThumbnail
import com.ralvevex.newapp12653.util.extension.model.feed.type
import com.ralvevex.newapp12653.view.feed.BaseFeedVideoView
import com.ralvevex.newapp12653.view.feed.BaseFeedView
import com.ralvevex.newapp12653.view.feed.FeedViewFactory

/**
 * Feed posts, each shown by the post view of its type. Video posts share one player; call
 * release() when the list goes away.
 */
class NewsFeedAdapter(private val menuController: MenuController) : RecyclerView.Adapter<NewsFeedAdapter.FeedViewHolder>() {

    /**
     * Public and mutable; a change made to it from outside reaches the list only after a notify
     * call.
     */
    val items = mutableListOf<FeedModel>()
    private var player: SimpleExoPlayer? = null

    /**
     * append = false replaces the list and true adds the page at the end; either way every row is
     * rebound.
     */
    fun setItems(feeds: List<FeedModel>, append: Boolean) {
        if (!append) items.clear()
        items.addAll(feeds)
        notifyDataSetChanged()
    }

    fun remove(feed: FeedModel) {
        // Matches by id, not by equality, and drops only the first match; an unknown id leaves the
        // list untouched.
        val index = items.indexOfFirst { it.id == feed.id }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun release() {
        player?.release()
        // Cleared so that a later video bind builds a new player instead of reusing the released
        // one.
        player = null
    }

    override fun getItemCount() = items.size

    /**
     * The same post can map to a different view type depending on whether an account exists, so
     * rows built before the account state changes keep their old type until they are rebound.
     */
    override fun getItemViewType(position: Int) = items[position].type(menuController.accountManager.isAccountExist())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedViewHolder.create(parent, menuController, viewType)

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val feed = items[position]
        holder.feedView.bindModel(feed)
        // Only video post views go past this line; every other type is finished after bindModel.
        val videoView = holder.feedView as? BaseFeedVideoView ?: return
        val context = videoView.context
        // Created lazily on the first video row and stored, so all video rows share this one
        // instance.
        val sharedPlayer = player ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also { player = it }
        val factory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name ?: ""))
        (holder.videoController ?: VideoViewController(menuController, videoView).also { holder.videoController = it }).apply {
            // The controller is built once per holder and reused when the holder is recycled, so
            // the post and the player are set again on every bind.
            model = feed
            setExoPlayer(sharedPlayer, factory) {
                // The full-screen callback does nothing when the post has no first file name.
                feed.firstFileName()?.let {
                    menuController.navigationController.goVideoFullScreen(videoView.previewView, feed.firstThumbnail(), it)
                }
            }
        }
    }

    class FeedViewHolder(val feedView: BaseFeedView) : RecyclerView.ViewHolder(feedView) {
        /**
         * Stays null for non-video rows; it is set on this holder's first video bind.
         */
        var videoController: VideoViewController? = null

        companion object {
            /** A row with the post view of [viewType], as wide as the list. */
            fun create(parent: ViewGroup, menuController: MenuController, viewType: Int): FeedViewHolder {
                val view = FeedViewFactory.create(parent.context, menuController, viewType)
                // RecyclerView.LayoutParams give the row the list's full width and the height of
                // its content.
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return FeedViewHolder(view)
            }
        }
    }
}
