/*
 * Concrete post views for the Blueberry look. Most only supply a layoutId and, where the base
 * class asks, a placeholder drawable or like icons. The product, coupon, event and booking views
 * also tint their action button with menuController.brandColor, and the booking view finds and
 * fills its price and duration texts. Two views extend BaseFeedView directly: one for hosted
 * videos, one for posts a guest can't see.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.feed.NewsPostBooking
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundShape
import com.ralvevex.newapp12653.util.extension.model.feed.firstAttachment
import com.ralvevex.newapp12653.view.ExpandableTextView
import com.ralvevex.newapp12653.view.VideoHostingView

/*
 * The feed post views of the Blueberry look (also used by the other looks). Each inflates its
 * layout with a <merge> root into the post's vertical LinearLayout.
 */

class BlueberryFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {
    /**
     * A getter, not a stored value, because BaseFeedView reads layoutId during its constructor,
     * before this class's fields exist.
     */
    override val layoutId: Int get() = R.layout.feed_item_text_blueberry
}

class BlueberryFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedImageView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_image_blueberry
}

class BlueberryFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_multiple_blueberry
}

class BlueberryFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedVideoView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_video_blueberry
}

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_product_blueberry
    override val placeholderId: Int get() = R.drawable.image_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // The brand colour is read from menuController at call time.
        buyButton.colorizeBackgroundShape(menuController.brandColor)
    }
}

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_coupon_blueberry

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Tinted after super.bindModel, again on every bind.
        copyBtn.colorizeBackgroundShape(menuController.brandColor)
    }
}

class BlueberryFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_event_blueberry
    override val placeholderId: Int get() = R.drawable.image_placeholder

    override fun initDetailsButton() {
        detailsButton.colorizeBackgroundShape(menuController.brandColor)
    }
}

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_booking_blueberry
    /**
     * lateinit with no initialiser because init() fills these from the base constructor; an
     * initialiser such as = null would run afterwards and wipe them.
     */
    private lateinit var priceView: TextView
    private lateinit var durationView: TextView

    override fun init() {
        super.init()
        // Both ids must be in feed_item_booking_blueberry: a null from findViewById fails when
        // assigned to these non-null fields.
        priceView = findViewById(R.id.booking_price)
        durationView = findViewById(R.id.booking_duration)
    }

    override fun initBookNowButton() {
        bookNowView.colorizeBackgroundShape(menuController.brandColor)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Price and duration are shown as the strings the model holds, with no formatting.
        priceView.text = bookingModel.price
        durationView.text = bookingModel.duration
    }
}

/** A single YouTube or Youku video, played in its host's web player. */
class BlueberryFeedHostedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_hosted_video_blueberry

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Looked up on each bind rather than kept in a field, then re-expanded after the new text
        // is set.
        findViewById<ExpandableTextView>(R.id.comment).apply {
            text = model.description
            restoreExpand()
        }
        // A post with no first attachment leaves the hosting view untouched.
        model.firstAttachment?.let {
            // The attachment's fileName and type are passed to the hosting view as they stand.
            findViewById<VideoHostingView>(R.id.video_hosting_view).setupWebView(it.fileName, it.type)
        }
    }
}

/** A post for signed-in users only, seen by a guest: only the header and a note. */
class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.feed_item_unavailable_blueberry

    override fun init() {
        super.init()
        // The listener is set during construction but reads menuController only on tap, by which
        // time it has been assigned after construction.
        findViewById<TextView>(R.id.sign_in_button).setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }
}

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {
    override val layoutId: Int get() = R.layout.view_feed_social_options_blueberry
    override val likedDrawable: Int get() = R.drawable.ic_feed_like_pressed
    override val unlikedDrawable: Int get() = R.drawable.ic_feed_like_normal
}

class BlueberryOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseOgiView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.view_ogi_blueberry
}

class BlueberryNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.view_new_post_og_blueberry
}
