/*
 * Wraps either a feed item or an album file behind one like-and-share interface. Reads prefer the
 * feed item and fall back to the album file. Like changes are written locally at once and then
 * sent through the presenter.
 */
package com.ralvevex.newapp12653.fragment.comments

import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.util.extension.model.feed.clone

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {

    /**
     * Net number of local like toggles since construction, added to the stored count. For example,
     * 5 likes plus one like gives 6; a like and then an unlike gives 0.
     */
    private var likeOffset: Int = 0

    var liked: Boolean
        get() = feedModel?.isLiked ?: albumFile!!.isLiked
        set(liked) {
            feedModel?.isLiked = liked
            albumFile?.isLiked = liked
            presenter.requestToggleLike(id)
            likeOffset += if (liked) 1 else -1
            // Passes a copy of the feed item with the adjusted count. For album files, null is
            // passed instead.
            presenter.saveFeedLikes(feedModel?.clone()?.apply { likesCount += likeOffset })
        }

    /**
     * Computed once at construction, so this throws a NullPointerException right away if both
     * sources are null.
     */
    val id: Int = feedModel?.id ?: albumFile!!.id

    val likesCount: Int
        get() = (feedModel?.likesCount ?: albumFile!!.amountOfLikes) + likeOffset

    fun share() {
        if (feedModel != null)
            presenter.shareFeedItem(fragment, feedModel)
        else
            presenter.shareGalleryItem(fragment,
                    albumFile ?: throw IllegalStateException("One of those options should be non null"))
    }

}
