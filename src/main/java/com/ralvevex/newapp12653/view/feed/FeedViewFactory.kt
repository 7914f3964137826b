package com.ralvevex.newapp12653.view.feed

import android.content.Context
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.extension.model.feed.*

/** Builds the post view of a feed view type (the TYPE_ values of FeedModel.type()). */
object FeedViewFactory {

    @JvmStatic
    fun create(context: Context, menuController: MenuController, viewType: Int): BaseFeedView {
        val view = when (viewType) {
            TYPE_IMAGE -> BlueberryFeedImageView(context)
            TYPE_VIDEO -> BlueberryFeedVideoView(context)
            TYPE_MULTIPLE -> BlueberryFeedMultipleView(context)
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO -> BlueberryFeedProductView(context)
            TYPE_POST_UNAVAILABLE -> BlueberryFeedUnavailableView(context)
            TYPE_YOUTUBE, TYPE_YOUKU -> BlueberryFeedHostedVideoView(context)
            TYPE_BOOKING -> BlueberryFeedBookingView(context)
            TYPE_EVENT -> BlueberryFeedEventView(context)
            TYPE_COUPON -> BlueberryFeedCouponView(context)
            else -> BlueberryFeedTextOnlyView(context)
        }
        view.menuController = menuController
        return view
    }

    /** The view for one post, chosen by its type for the current sign-in state. */
    @JvmStatic
    fun create(context: Context, menuController: MenuController, feed: FeedModel): BaseFeedView =
            create(context, menuController, feed.type(menuController.accountManager.isAccountExist()))
}
