/*
 * Declares each navigation target that the menu activity offers its screens as a go method taking
 * the data the destination needs. MenuController exposes an implementation as
 * navigationController. getDrawerRunnables is the only method that returns work instead of
 * performing it.
 */
package com.ralvevex.newapp12653.activity.menu

import android.widget.ImageView

import com.ralvevex.newapp12653.model.account.usermodel.User
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.chat.ChatInitialMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

interface NavigationController {

    /**
     * Returns a Runnable for the drawer item given by menu type and item id, so the caller decides
     * when that navigation runs.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goHomePage()

    fun goLoginSignIn()

    fun attemptShowRateDialog()

    /**
     * Overloaded; the version below takes a specific ShopCategoryModel.
     */
    fun goShopCategory()

    fun goShopCategory(category: ShopCategoryModel)

    fun goProductDetails(id: Int)

    fun goLogOut()

    fun goProfile(profileId: Int)

    /**
     * Takes the tapped ImageView as well as the id, for a transition that starts from that view.
     */
    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goFinalize()

    fun goBack()

    fun goMySettings()

    fun goMySettingsAfterLogin()

    fun goPurchaseInfo(id: Int)

    fun goAppointmentInfo(id: Int)

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    /**
     * eventId is nullable, so implementations must handle a missing id.
     */
    fun goEventDetails(eventId: Long?)

    fun goEventsCalendar()

    fun goMyCart()

    fun goChatSearch()

    /**
     * Comments open for either a feed post or a gallery file; the overload below takes an
     * AlbumFile.
     */
    fun goComments(feedModel: FeedModel)

    fun goComments(galleryItem: AlbumFile)

    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    /**
     * sharedImage is nullable here, unlike in goGalleryItem, so callers can open it without a
     * source view; position is an index into files.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    /**
     * Two overloads start a new chat, one from a search result model and one from a User.
     */
    fun goInitialChatRoom(user: NewUserConversationModel)

    fun goInitialChatRoom(user: User)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goChangePassword()

    fun goUserNamePhone()

    fun goEditProfile()

    fun goEditProfileAfterLogin()

    /**
     * Takes an optional initial message; the overload below takes no message.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goAdminChatRoom()

    fun goFeedLikes(feedId: Int)

    fun goFeedReport(feedId: Int)

    fun goBookingServices(categoryId: Int, categoryName: String)

    fun goGalleryAlbum(album: Album)

    fun goNewPost()

    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goSubProducts(product: ProductModel)

    fun goAboutProduct(aboutProductModelList: List<Description>)

    /**
     * additionalServiceIds carries the extra services chosen alongside serviceId.
     */
    fun goBookingCalendar(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    /**
     * fromShop matches the flag given to goWebPayment.
     */
    fun goWebPaymentApproved(fromShop: Boolean)

    fun goWebPayment(url: String, fromShop: Boolean)

    fun goPdfView(pdfFileName: String, title: String)

    fun goEditPost(feed: FeedModel)
}
