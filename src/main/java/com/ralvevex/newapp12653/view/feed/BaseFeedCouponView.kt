/*
 * Binds a feed item's coupon into a card: an optional image, an optional description, a headline
 * with the discount and its scope, and a button that copies the coupon code to the clipboard.
 * bindModel runs the base binding first, then reads only model.couponFeed. getDiscountValue turns
 * the coupon into the discount part of the headline.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.shop.coupon.CouponFeed
import com.ralvevex.newapp12653.model.shop.coupon.CouponTarget
import com.ralvevex.newapp12653.model.shop.coupon.CouponType
import com.ralvevex.newapp12653.util.formatDiscountedPrice
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.currentCurrency
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showToast

abstract class BaseFeedCouponView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    val image by view<ImageView>(R.id.image)
    val discountAndType by view<TextView>(R.id.discountAndType)
    val detailsText by view<TextView>(R.id.detailsText)
    val copyBtn by view<TextView>(R.id.copyButton)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // With no couponFeed the block is skipped, so these views keep the text, visibility and
        // click listener they had before.
        model.couponFeed?.let { coupon ->

            val ctx = detailsText.context

            // An empty or null image name hides the image view instead of downloading a
            // placeholder.
            if (TextUtils.isEmpty(coupon.imageName))
                image.setVisible(false)
            else {
                image.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(image, coupon.imageName, R.drawable.image_placeholder)
            }


            if (TextUtils.isEmpty(coupon.description))
                detailsText.setVisible(false)
            else {
                detailsText.setVisible(true)
                detailsText.text = coupon.description
            }


            // Free shipping replaces the whole headline, so neither the discount nor the target is
            // shown for that type.
            if (coupon.type == CouponType.FREE_SHIPPING.type())
                discountAndType.text = ctx.getString(R.string.FREE_SHIPPING)
            else {

                val target =
                    when(coupon.target) {
                        // An unmatched target gives an empty string. For example, percent "10"
                        // with WHOLE_SHOP gives "10%", a space, then the WHOLE_SHOP text. An
                        // unknown target leaves just "10% ".
                        CouponTarget.ALL_SERVICES.type() -> ctx.getString(R.string.BOOKING_ALL_SERVICES)
                        CouponTarget.WHOLE_SHOP.type() -> ctx.getString(R.string.WHOLE_SHOP)
                        else -> ""
                    }

                discountAndType.text = "${getDiscountValue(coupon)} $target"

            }

            // The listener captures this coupon, and each bind replaces it, so the button always
            // copies the code of the latest bound coupon.
            copyBtn.setOnClickListener(OnClickListener {
                val clipboard: ClipboardManager =
                    ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", coupon.couponCode)
                clipboard.setPrimaryClip(clip)

                showToast(ctx, ctx.getString(R.string.COUPON_COPIED), ToastType.INFO)
            })
        }
    }

    // Percent discount if set, otherwise the fixed discount in the current currency
    private fun getDiscountValue(coupon: CouponFeed): String = if (!TextUtils.isEmpty(coupon.percentDiscountAmount)) {
        "${coupon.percentDiscountAmount}%"
    } else {
        // Uses the discount entry whose currencyId matches the current currency. Kotlin's first
        // throws NoSuchElementException when no entry matches.
        formatDiscountedPrice(
            menuController.currentCurrency(),
            coupon.discounts.first { it.currencyId == menuController.currentCurrency().id }.value
        )
    }
}
