/*
 * Turns navigation requests from the menu activity and its screens into fragment transactions on
 * the root_layout container, or starts the fullscreen image, video and gallery activities. Each
 * screen switch goes through replaceFragment or replaceFragmentWithTransition. Both close the side
 * menu first and skip the switch when a fragment with the same tag is already visible. Drawer
 * selections that go on the back stack are parked in pendingFragmentRunnable and run only when the
 * action bar controller reports the menu closed through onMenuClosed. Back-stack changes feed
 * updateMenuState, which turns the drawer on or off for the current screen, so initActionBar must
 * run before those updates have any effect. Notification intents carry a type, data and id bundle
 * built by createNotificationExtras and are decoded in handleNotificationIntent.
 */
package com.ralvevex.newapp12653.activity.menu.navigationcontroller

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.newapp12653.activity.FullscreenImageActivity
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.activity.menu.NavigationController
import com.ralvevex.newapp12653.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.newapp12653.fragment.PdfViewFragment
import com.ralvevex.newapp12653.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.newapp12653.fragment.account.MyAccountFragment
import com.ralvevex.newapp12653.fragment.account.usernamephonesetter.UserNamePhoneFragment
import com.ralvevex.newapp12653.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.newapp12653.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.newapp12653.fragment.addon.BaseAddonFragment
import com.ralvevex.newapp12653.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.newapp12653.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.newapp12653.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.newapp12653.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.newapp12653.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.newapp12653.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.newapp12653.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.newapp12653.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.newapp12653.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.newapp12653.fragment.comments.BaseCommentsFragment
import com.ralvevex.newapp12653.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.newapp12653.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.newapp12653.fragment.events.list.BaseEventsFragment
import com.ralvevex.newapp12653.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.newapp12653.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.newapp12653.fragment.feed.report.ReportFeedFragment
import com.ralvevex.newapp12653.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.newapp12653.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.newapp12653.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.newapp12653.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.newapp12653.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.newapp12653.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.newapp12653.fragment.shop.WebPaymentFragment
import com.ralvevex.newapp12653.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.newapp12653.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.newapp12653.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.newapp12653.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.newapp12653.model.account.usermodel.User
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.chat.ChatInitialMessage
import com.ralvevex.newapp12653.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.newapp12653.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.newapp12653.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.newapp12653.model.chat.search.chatconversation.fromMessage
import com.ralvevex.newapp12653.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.newapp12653.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.gallery.Album
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.clearCookies
import com.ralvevex.newapp12653.util.compareTag
import com.ralvevex.newapp12653.util.listener.OnBackPressListener
import com.ralvevex.newapp12653.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The activity serves both as the host for fragment and lifecycle calls and as the MenuController
 * for templates, config and managers. The action bar factory is not called here; initActionBar
 * calls it later with this instance as the menu-closed listener, which is how deferred drawer
 * transactions get run.
 */
class NavigationControllerImpl(val activity: MenuActivity, private val sideMenu: SideMenu, private val
createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController) : NavigationController,
        FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    companion object {
        private val TAG = NavigationControllerImpl::class.java.simpleName

        /**
         * Bundle keys shared by createNotificationExtras, which writes them, and
         * handleNotificationIntent, which reads them back.
         */
        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * Returned by getInt when the type key is absent, so an intent with extras but no type is
         * routed by its action in handleNotificationDefaultType instead of by type.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        /**
         * Builds the extras that handleNotificationIntent expects; data and id may be null and are
         * stored as null strings, which getString hands back as null.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }

    private val fragmentManager : FragmentManager
    private val menuController : MenuController

    /**
     * Stays null until initActionBar runs; every use is a safe call, so drawer on/off requests
     * made before then are silently dropped.
     */
    private var actionBarController : BaseActionBarController? = null
    /**
     * Holds at most one deferred drawer transaction. A second drawer selection before the menu
     * finishes closing overwrites the first, so only the latest one runs.
     */
    private var pendingFragmentRunnable: Runnable? = null

    /**
     * Inflated once and reused as both the shared-element enter and return transition for every
     * fragment opened with a shared view.
     */
    private val fragmentTransition: Transition

    init {
        this.menuController = activity
        this.fragmentManager = activity.supportFragmentManager
        this.fragmentTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)

        // Registers this object so every push or pop on the back stack reaches onBackStackChanged
        // and then updateMenuState.
        fragmentManager.addOnBackStackChangedListener(this)

        // Loads the stored popup list into the popup service before any drawer runnable can call
        // runPopupIfNeed for a menu type.
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Must be called once the toolbar exists; until then updateMenuState cannot switch the drawer.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    /**
     * Posts the menu-refresh event only when no chat screen is in the container. For example, with
     * the chat room showing, an incoming message posts nothing here.
     */
    fun onChatMessageReceived() {
        val fragment = fragmentManager.findFragmentById(R.id.root_layout)
        if (fragment !is BaseChatHistoryFragment
                && fragment !is BaseChatSearchFragment
                && fragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Clears the unread mark for the conversation only while a chat room fragment is the current
     * screen, then asks the menu to refresh its badge data. The id is passed on as given,
     * including null.
     */
    fun onChatRoomOpened(conversationId: String?) {
        if (fragmentManager.findFragmentById(R.id.root_layout) is BaseChatRoomFragment) {
            menuController.unreadMessagesConfig.removeUnreadChat(conversationId)
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only fragments implementing OnDrawerOptionEnabled change the drawer state; for any other
     * fragment the previous on/off state is kept and the options menu is not invalidated.
     */
    fun updateMenuState() {
        val fragment = fragmentManager.findFragmentById(R.id.root_layout)
        if (fragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (fragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Returns work to run later instead of navigating now, so the caller decides when it runs.
     * Each branch opens the screen for its menu type and then lets the popup service show a popup
     * for that type. itemId is used only for ADDONS. TOURS throws as soon as the runnable is
     * requested, not when it runs.
     */
    override fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            NavigationItem.MenuType.FEED -> Runnable {
                openDrawerFragment(menuController.feedTemplate.createFeedFragment(), addToBackStack, BaseNewsFeedFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.SHOP -> Runnable {
                openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(), addToBackStack, BaseShopCategoriesFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(), addToBackStack, BaseMyProfileFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.ABOUT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId), addToBackStack, BaseAboutUsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.GALLERY -> Runnable {
                // Depending on the app setting, the gallery opens either on the album list or
                // directly on a file list built with a null album.
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown()) {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(), addToBackStack, BaseGalleryAlbumsFragment.TAG)
                } else {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null), addToBackStack, BaseGalleryFilesFragment.TAG)
                }
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.CHAT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(), addToBackStack, BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.BOOKING -> Runnable {
                openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(), addToBackStack, BaseBookingCategoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.EVENTS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createEventsFragment(), addToBackStack, BaseEventsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.ADDONS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId), addToBackStack, BaseAddonFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.TOURS -> throw IllegalArgumentException("Unexpected type $type")
        }
    }

    /**
     * With addToBackStack true, the replace is stored and the menu is told to close; onMenuClosed
     * runs it afterwards. With false, the screen is replaced at once without a back-stack entry.
     * The same flag is also passed as checkIfExist, so an immediate root replacement never skips
     * even when that screen is already visible.
     */
    private fun openDrawerFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable { replaceFragment(fragment, true, tag, addToBackStack) }
            sideMenu.setMenuOpen(false)
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Reached from notification type 7; pushes the feed and then runs any feed popup, as the
     * drawer FEED entry does.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true,
                BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(NavigationItem.MenuType.FEED)
    }

    /**
     * Used for notification types 0 to 3.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        // opens the profile on its purchases page
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1), true, BaseMyProfileFragment.TAG, true)
    }

    /**
     * Used for notification types 4, 5, 6 and 8.
     */
    private fun goMyBookings() {
        Timber.d("goMyBookings")
        // opens the profile on its bookings page
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2), true, BaseMyProfileFragment.TAG, true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true,
                BaseCartFragment.TAG, true)
    }

    /**
     * Does nothing for a null intent or one without extras. A missing type falls back to the
     * action-based handler, and any type not listed, such as 9, is ignored after logging. For
     * example, type 5 opens the profile on its bookings page.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras!!
            val type = extras.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            val notificationData = extras.getString(NOTIFICATION_DATA)
            val notificationId = extras.getString(NOTIFICATION_ID)

            Timber.d("handleNotificationIntent, type=$type, data=$notificationData, id=$notificationId")

            when (type) {
                NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
                0, 1, 2, 3 -> goMyPurchases()
                4, 5, 6, 8 -> goMyBookings()
                7 -> goFeed()
            }
        }
    }

    /**
     * Only the chat-opened action navigates: it reads the ChatMessage parcel, converts it to a
     * conversation model with fromMessage and opens that existing room. Any other action is just
     * logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                val message = intent.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                goExistedChatRoom(message.fromMessage())
            }
            else -> Timber.v("handleNotificationIntent, action ${intent.action}")
        }
    }
	
    /**
     * If the current screen's tag is one of the listed screens, that screen is popped first.
     * Either way the login or sign-in screen is then pushed. A null tag is turned into an empty
     * string so compareTag gets a non-null value.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val fragment = fragmentManager.findFragmentById(R.id.root_layout)
        if (fragment != null) {
            val tag = fragment.tag ?: ""
            if (compareTag(tag, MyAccountFragment.TAG, BaseMyProfileFragment.TAG,
                            BaseUserProfileFragment.TAG, BaseChatHistoryFragment.TAG, BaseChatRoomFragment.TAG,
                            BaseBookingCategoryFragment.TAG, BaseBookingCalendarFragment.TAG, BaseEventCalendarFragment.TAG)) {
                fragmentManager.popBackStack()
            }
        }
        goLoginSignIn()
    }

    /**
     * Returns early unless the activity is at least started, so no pops are issued while it is
     * stopped.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        activity.invalidateOptionsMenu()
        // The count is read once because popBackStack only queues a pop. One call per entry
        // empties the stack; for example, three entries queue three pops and leave the root screen
        // showing.
        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        replaceFragment(PdfViewFragment.newInstance(pdfFileName, title), true,
                PdfViewFragment.TAG, true)
    }

    /**
     * Opens the own-profile screen only when a logged-in id exists and matches. With no logged-in
     * user, every id opens the other-user profile.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true,
                    BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true,
                    BaseUserProfileFragment.TAG, true)
        }
    }

    /**
     * Same choice as goProfile, but the chosen fragment animates in from the given photo as a
     * shared element.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            val myProfileFragment = menuController.mainTemplate.createMyProfileFragment()
            replaceFragmentWithTransition(myProfileFragment, BaseMyProfileFragment.TAG, userPhoto)
        } else {
            val userProfileFragment = menuController.mainTemplate.createUserProfileFragment(profileId)
            replaceFragmentWithTransition(userProfileFragment, BaseUserProfileFragment.TAG, userPhoto)
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(), true,
                BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true,
                SubstanceChangePasswordFragment.TAG, true)
    }

    override fun goUserNamePhone() {
        Timber.d("goUserNamePhone")
        replaceFragment(UserNamePhoneFragment.newInstance(), true, UserNamePhoneFragment.TAG, true)
    }

    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(), true,
                MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(), true,
                MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(), true,
                MyAccountFragment.TAG, true)
    }

    /**
     * With a stored token, the session is logged out first and the login variant is shown; without
     * one, the sign-in variant is shown. Both use the MyAccountFragment tag, so neither is pushed
     * while that screen is visible.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        if (menuController.accountManager.isTokenExist()) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Only clears cookies and unregisters the device token; no screen change happens here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true,
                BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true,
                BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true,
                BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true,
                BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true,
                ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true,
                FeedLikesFragment.TAG, true)
    }

    /**
     * Starts prefetching the image before launching the fullscreen activity, which is given the
     * shared view for its transition.
     */
    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    /**
     * The prefetch is called with the preview image name, which may be null; the video name goes
     * only to the player activity.
     */
    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * takeIf yields the category only when it has subcategories. Those open another category list
     * tagged with TAG plus the id, so each level has its own tag: for id 12 the tag ends in "12",
     * and opening it from the parent list is not skipped as already visible. A leaf category opens
     * its product list.
     */
    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        val isSubCategory = category.takeIf { it.isAnySubCategory() }
        if (isSubCategory != null) {
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category), true,
                    BaseShopCategoriesFragment.TAG + category.id, true)
        } else {
            replaceFragment(menuController.shopTemplate.createProductListFragment(category), true,
                    BaseProductListFragment.TAG, true)
        }
    }

    /**
     * Opens the top-level category list under the plain tag.
     */
    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(), true,
                BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList), true,
                BaseAboutProductFragment.TAG, true)
    }

    /**
     * Passes the shared-element options to startActivity only when an image is given; otherwise
     * the gallery starts without a transition.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * checkIfExist is false, so a product details screen is pushed even while another one with the
     * same tag is visible, for example when moving from one product to a related one.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id), true,
                BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product), true,
                BlueberryIngredientsListFragment.TAG, true)
    }

    /**
     * The cart is read from the cart manager at call time and handed to the finalize screen.
     */
    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(menuController.productCartManager.cart()), true,
                BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true,
                WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true,
                WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album), true, BaseGalleryFilesFragment.TAG, true)
    }

    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransition(menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                BaseGalleryPagerFragment.TAG, sharedImage)
    }

    /**
     * Same as opening the admin room with no initial message.
     */
    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        // The room title comes from the SUPPORT string resource; the optional initial message is
        // passed on as given.
        val data = chatRoomWithAdmin(activity.getString(R.string.SUPPORT), initialMessage)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true,
                BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(), true, BaseChatSearchFragment.TAG, true)
    }

    /**
     * Starts a new conversation from a search result; the User overload below does the same from a
     * user model.
     */
    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        val data = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true,
                BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        val data = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true,
                BaseChatRoomFragment.TAG, true)
    }

    /**
     * Opens an existing conversation; the fixed "Support" text is passed to the room data along
     * with it.
     */
    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        val data = existedChatRoomWithUser(conversation, "Support")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true,
                BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(appointmentId: Int) {
        Timber.d("goAppointmentInfo, $appointmentId")
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(appointmentId), true,
                BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id), true,
                BaseMyPurchaseInfoFragment.TAG, true)
    }

    /**
     * eventId must be non-null: the !! in the log line throws before any transaction starts.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId), true,
                BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true,
                BaseEventCalendarFragment.TAG, true)
    }

    /**
     * The counter is incremented on every call, even after the app is rated. The dialog appears
     * only when not yet rated and the counter threshold is reached.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        if (!marketingPopupConfig.isRated() && marketingPopupConfig.isCounterForRateReached()) {
            RateDialogHelper(activity, marketingPopupConfig, menuController.brandColor).show()
        }
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId, categoryName), true,
                BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService), true,
                VioletBookingAdditionalServicesFragment.TAG, true)
    }

    override fun goBookingCalendar(serviceId: Int, categoryName: String, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, additionalServiceIds), true,
                BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId), true,
                BaseBookingConfirmFragment.TAG, true)
    }

    /**
     * Uses the same path as the hardware back key and ignores whether anything was handled.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Runs the drawer transaction saved by openDrawerFragment once and clears it, so later menu
     * closes do not replay it. With nothing pending, closing the menu does nothing here.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        if (pendingFragmentRunnable != null) {
            pendingFragmentRunnable!!.run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * The menu is closed even when the switch is then skipped. With checkIfExist true and a
     * visible fragment under the same tag, nothing is committed. The fragment must be non-null
     * because of !!, and the back-stack entry is named with the tag. commitAllowingStateLoss lets
     * calls made after the state is saved go through, at the cost that the change may not survive
     * a state restore.
     */
    private fun replaceFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.setMenuOpen(false)

        if (checkIfExist && isFragmentExist(tag)) return

        val transaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.replace(R.id.root_layout, fragment!!, tag).commitAllowingStateLoss()
    }

    /**
     * Always checks for a visible duplicate and always adds to the back stack. Reordering is
     * allowed because the support library needs it for shared-element transitions between
     * fragments. The shared view is matched by its transitionName, so the incoming fragment's view
     * needs the same name. Both directions fade, and the shared view uses the inflated transition.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)

        if (isFragmentExist(tag)) return

        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition

        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.root_layout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * A fragment counts as existing only if it has the tag and is visible, so a same-tag fragment
     * hidden on the back stack does not block a new one. Addon fragments never count, so selecting
     * another addon item replaces the current one even though both share a tag.
     */
    private fun isFragmentExist(tag: String): Boolean {
        val fragment = fragmentManager.findFragmentByTag(tag)
        return if (fragment != null && !(fragment is BaseAddonFragment) && fragment.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            true
        } else {
            false
        }
    }

    /**
     * Order matters. An open menu is closed first; then the current fragment may consume the
     * press; only then is the back stack popped. Returning false means nothing here handled it,
     * leaving the caller to apply its own handling.
     */
    fun onBackPressed(): Boolean {
        if (sideMenu.isMenuOpen()) {
            sideMenu.setMenuOpen(false)
            return true
        }

        val currentFragment = fragmentManager.findFragmentById(R.id.root_layout)
        if (currentFragment is OnBackPressListener && currentFragment.onBackPressed()) {
            return true
        } else if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }
}
