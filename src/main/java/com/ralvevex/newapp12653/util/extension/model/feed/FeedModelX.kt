/*
 * Derives display data from a FeedModel: a local view-type code for the feed list, a description
 * chosen by post kind, and owner and first-attachment fields with null or default fallbacks. The
 * server's feedViewType is compared against private remote codes, which type() and
 * descriptionByType() translate into the public TYPE_ constants or the matching nested model.
 */
package com.ralvevex.newapp12653.util.extension.model.feed

import com.ralvevex.newapp12653.model.account.OwnerType
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.mediasize.MediaSize
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.util.extension.isEmptyOrNullCollection
import com.ralvevex.newapp12653.util.extension.notNullNorEmpty
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty

const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7

const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11

/**
 * Codes as sent in feedViewType; they differ from the local TYPE_ values, so remote EVENT (1)
 * becomes TYPE_EVENT (9).
 */
private object RemoteFeedViewType {
    const val COMMON = 0
    const val EVENT = 1
    const val PRODUCT = 2
    const val BOOKING = 3
    const val COUPON = 4
}

/**
 * True only when the list holds exactly one attachment and its type is VIDEO.
 */
val FeedModel.isSingleVideo: Boolean
    get() = attachments.takeIfNotNullNorEmpty()?.takeIf { it.size == 1 }?.first()?.type == ServerAttachmentType.VIDEO

val FeedModel.isClient: Boolean
    get() = ownerType == OwnerType.CLIENT

val FeedModel.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

fun FeedModel.firstThumbnail(): String? = firstAttachment?.thumbnail

fun FeedModel.firstFileName(): String? = firstAttachment?.fileName

fun FeedModel.firstMediaSize(): MediaSize? = firstAttachment?.mediaSize

fun FeedModel.userId(): Int? = feedOwner?.id

fun FeedModel.userName(): String = feedOwner?.userName.takeIfNotNullNorEmpty() ?: "Unknown"

fun FeedModel.userImageName(): String? = feedOwner?.imageName.takeIfNotNullNorEmpty()

/**
 * Reads the description from the nested model matching feedViewType, giving an empty string when
 * that model or its text is missing; unknown codes use the feed's own description.
 */
fun FeedModel.descriptionByType() : String {
    return when (feedViewType) {
        RemoteFeedViewType.EVENT -> eventModel?.description ?: ""
        RemoteFeedViewType.PRODUCT -> productModel?.descriptions?.firstOrNull()?.text ?: ""
        RemoteFeedViewType.BOOKING -> booking?.description ?: ""
        RemoteFeedViewType.COUPON -> couponFeed?.description ?: ""
        else -> description ?: ""
    }
}

fun FeedModel.type(isUserLogged: Boolean): Int {
    val feedType: Int
    // Order matters: the login gate comes first, so a logged-out user sees TYPE_POST_UNAVAILABLE
    // even for a coupon, and only common posts reach the attachment checks. Example: two
    // attachments give TYPE_MULTIPLE, one YOUTUBE attachment gives TYPE_YOUTUBE (7), none gives
    // TYPE_TEXT_ONLY.
    feedType = when {
        isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
        feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
        feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
        feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
        feedViewType == RemoteFeedViewType.PRODUCT -> {
            // productModel must be set for PRODUCT posts, since !! throws otherwise; only the
            // first file's type decides video versus image.
            with(productModel!!) {
                if (!files.isEmptyOrNullCollection() && files?.first()?.type == ServerAttachmentType.VIDEO) {
                    TYPE_PRODUCT_VIDEO
                } else {
                    TYPE_PRODUCT_IMAGE
                }
            }
        }
        attachments.notNullNorEmpty() -> attachments!!.run {
            if (size == 1) {
                when (first().type) {
                    ServerAttachmentType.VIDEO -> TYPE_VIDEO
                    ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                    ServerAttachmentType.YOUKU -> TYPE_YOUKU
                    else -> TYPE_IMAGE
                }
            } else {
                TYPE_MULTIPLE
            }
        }
        else -> TYPE_TEXT_ONLY
    }
    return feedType
}

fun FeedModel.clone(): FeedModel {
    // Arguments are positional and must follow the order of FeedModel's constructor parameters.
    return FeedModel(feedViewType, createdOn, isOnlyForLoggedUsers, isWithTitle, title, visibilityType,
            pinnedDateTime, imageName, videoName, url, description, location, id, ownerType, isFixed, feedOwner,
            isLiked, likesCount, commentsCount, amountOfReports, openGraph,attachments)
}
