/*
 * Links the likes screen and its presenter. The view asks for one post's likes by id and receives
 * either the whole list or an error, given as a nullable string resource id and/or message.
 */
package com.ralvevex.newapp12653.fragment.feed.likes

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.feed.LikeModel

interface FeedLikesContract {
    interface View : OnDrawerOptionEnabled {
        fun onLikesReceived(likes: List<LikeModel>)
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestLikes(feedId: Int)
    }
}
