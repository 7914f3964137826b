/*
 * Runs the signed-in user's own profile screen, pairing a horizontal tab strip (a RecyclerView)
 * with a non-swipeable pager of history lists. Subclasses set it up through the protected init
 * methods. createViewPagerAdapter and initRecycler must both run before initAdapters, and all
 * three before initViewPager, because each step reads lateinit adapters created earlier. A tab
 * click moves the pager and is remembered in lastSelectedItem, which wins over the
 * argument-supplied focusedTab when the pager is rebuilt. EventBus deletion events lower the
 * matching tab counter, and TryAgainEvent asks the presenter for the profile again.
 */
package com.ralvevex.newapp12653.fragment.profile.myprofile

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.adapter.DefaultViewPagerAdapter
import com.ralvevex.newapp12653.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.newapp12653.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.newapp12653.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.newapp12653.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.newapp12653.fragment.profile.BaseProfileFragment
import com.ralvevex.newapp12653.model.account.AppProfile
import com.ralvevex.newapp12653.model.eventbus.TryAgainEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.newapp12653.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.newapp12653.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.newapp12653.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)

    private lateinit var presenter: BaseMyProfileContract.Presenter
    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    /**
     * Tab category (TAB_*) passed in through getArgumentsBundle. It applies only until the user
     * picks a tab.
     */
    private var focusedTab = DEFAULT_FOCUSED_TAB
    /**
     * -1 means no tab has been clicked yet. The field outlives the view, so a rebuilt pager and
     * tab strip reopen on the last clicked tab.
     */
    private var lastSelectedItem = -1
    /**
     * Holds the edit item found after inflation. It is null until onCreateOptionsMenu runs, or if
     * the inflated menu has no such item.
     */
    private var menuItem: MenuItem? = null

    companion object {
        /**
         * These are tab category ids, used as keys in the tab adapter. Because optional tabs can
         * be skipped, they are not always the page index.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        private const val DEFAULT_FOCUSED_TAB = 0
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        private const val TAB_ANIMATION_DURATION_MS = 400L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        val TAG = "BaseMyProfileFragment"

        /**
         * Builds the fragment arguments that getBundleData reads back.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            return Bundle().apply {
                putInt(FOCUSED_TAB_EXTRA, focusedTab)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter from the view being destroyed. initViewPager assigns it again on
        // the next view.
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Stored so subclasses can reach or replace the edit item through getMenuItem and
        // setMenuItem.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @MenuRes
    abstract fun getMenuId(): Int

    protected fun getMenuItem() = menuItem

    protected fun setMenuItem(menuItem: MenuItem?) {
        this.menuItem = menuItem
    }

    override fun getBundleData() {
        // Throws if the fragment has no arguments. A bundle without the key gives 0, which is
        // TAB_FEEDS.
        focusedTab = arguments!!.getInt(FOCUSED_TAB_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun getPresenter(): BaseMyProfileContract.Presenter = presenter

    override fun requestProfileData() = presenter.requestMyProfile()

    override fun isDrawerEnabled() = true

    override fun initTitle() {
        // Uses the MY_ACCOUNT navigation title from the menu configuration, falling back to the
        // string resource when it is null or empty.
        val title = presenter.getTitle().takeIfNotNullNorEmpty()
                ?: getString(R.string.MY_ACCOUNT)
        this.title = title
    }

    protected fun getLocation(appProfile: AppProfile): String {
        val address = appProfile.address
        return address?.address.takeIfNotNullNorEmpty()
                ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")

        // Runs on a tab click with that tab's category. It moves the pager, scrolls the strip to
        // it and records the choice for later rebuilds.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile, { tabCategory ->
            viewPager.currentItem = tabCategory
            tabRv.smoothScrollToPosition(tabCategory)
            lastSelectedItem = tabCategory
        })
        tabRv.layoutManager = LinearLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false)
        tabRv.adapter = recyclerAdapter

        // Restores the highlight and scroll position of the last clicked tab after the view is
        // recreated.
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        val appSettings = menuController.appConfigStorage.appSettings
        // Feeds and wishes are always added, while purchases and appointments depend on app
        // settings. So there are 2 to 4 pages, always in this order.
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())

        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }

        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }

        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        // Adding to both adapters in one call keeps tab position i and pager page i in step.
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()
        val focusedPage = recyclerAdapter.positionOf(focusedTab)
        val selectedItem = when {
            lastSelectedItem != -1 -> lastSelectedItem
            // Optional tabs can be left out, so focusedTab's page may be missing (-1) or moved.
            // For example, appointments without the shop is page 1, and purchases falls back to 0.
            focusedPage != -1 -> focusedPage
            else -> DEFAULT_FOCUSED_TAB
        }
        viewPager.setCurrentItem(selectedItem, true)
        return viewPager
    }

    private fun animateViewPagerAndRecycler() {
        // The tab strip slides in from the left over 400 ms. The pager slides up over 300 ms after
        // a 100 ms delay, so it lands just after the tabs.
        val tabRvAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        tabRvAnimation.duration = TAB_ANIMATION_DURATION_MS
        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(tabRvAnimation)

        val viewPagerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        viewPagerAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        viewPagerAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(viewPagerAnimation)
    }

    /**
     * A subclass that overrides this must call super, or the edit item stops opening the edit
     * screen.
     */
    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> {
                menuController.navigationController.goEditProfile()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        // Lowers the count shown on the feeds tab by one.
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        // Lowers the count shown on the purchases tab by one.
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        // Lowers the count shown on the wishes tab by one.
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // Re-runs the profile request. The result comes back through the view's
        // onMyProfileReceived or onProfileRequestError.
        presenter.requestMyProfile()
    }
}
