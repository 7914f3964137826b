package com.ralvevex.newapp12653.model.feed

import android.os.Parcelable
import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.model.account.OwnerModel
import com.ralvevex.newapp12653.model.account.OwnerType
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.model.shop.coupon.CouponFeed
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.Parcelize

/**
 * A post of the news feed. feedViewType: 0 common, 1 event, 2 product, 3 booking, 4 coupon; the
 * matching eventModel / productModel / booking / couponFeed is set for those. createdOn is the
 * date text shown. The first 22 parameters are in the order FeedModel.clone() passes them.
 */
@Parcelize
data class FeedModel(val feedViewType: Int,
                     val createdOn: String?,
                     val isOnlyForLoggedUsers: Boolean,
                     val isWithTitle: Boolean,
                     var title: String?,
                     val visibilityType: Int,
                     val pinnedDateTime: String?,
                     val imageName: String?,
                     val videoName: String?,
                     val url: String?,
                     var description: String?,
                     val location: Location?,
                     val id: Int,
                     val ownerType: OwnerType?,
                     val isFixed: Boolean,
                     val feedOwner: OwnerModel?,
                     var isLiked: Boolean,
                     var likesCount: Int,
                     var commentsCount: Int,
                     val amountOfReports: Int,
                     var openGraph: OpenGraph?,
                     var attachments: List<ServerAttachment>?,
                     val eventModel: Event? = null,
                     val productModel: ProductModel? = null,
                     val booking: NewsPostBooking? = null,
                     val couponFeed: CouponFeed? = null,
                     val isLikeBlocked: Boolean = false) : Parcelable
