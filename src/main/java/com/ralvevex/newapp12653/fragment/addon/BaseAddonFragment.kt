/*
 * Base addon screen. In onViewCreated it reads a page id from the arguments, builds an
 * AddonPresenter and asks it for the app pages. The presenter replies through
 * onAddonRequestSuccess or onAddonRequestError: these switch the ViewFlipper and, on success, fill
 * the pager with PageFragments. AddSectionToShareListEvent events arrive only between onStart and
 * onStop, and they collect section ids in shareList. The share button sends that list with the
 * typed email through the presenter, and a successful send clears both. Subclasses supply the
 * layout, the placeholder image and the toolbar hooks.
 */
package com.ralvevex.newapp12653.fragment.addon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.adapter.PagesViewPagerAdapter
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.fragment.addon.page.PageFragment
import com.ralvevex.newapp12653.model.addon.AppPageModel
import com.ralvevex.newapp12653.model.addon.PageEmailModel
import com.ralvevex.newapp12653.model.addon.PageType
import com.ralvevex.newapp12653.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.validation.EmailValidator
import com.ralvevex.newapp12653.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {

        @JvmStatic
        val TAG = BaseAddonFragment::class.java.simpleName!!

        @JvmStatic
        val PAGE_ID_EXTRA = "PAGE_ID_EXTRA"

        /**
         * These are ViewFlipper child indexes for the error state and the loaded state, so each
         * subclass layout must order its flipper children to match.
         */
        private val NO_ITEMS_CHILD = 1
        private val CONTENT_AVAILABLE_CHILD = 2
    }

    /**
     * It is assigned in onAttach by casting the host context, so a host that does not implement
     * MenuController fails with ClassCastException.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: AddonContract.Presenter
    override fun getPresenter(): AddonContract.Presenter = presenter
    private lateinit var emailValidator: EmailValidator

    @get:LayoutRes
    abstract val layoutRes: Int
    abstract val defaultImage: Int

    protected val toolbar: Toolbar by view<Toolbar>(R.id.toolbar)
    abstract fun initToolbar()
    abstract fun setToolbarTitle(title: String)

    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)
    /**
     * Holds section ids chosen for sharing. add appends even if the id is already present, and
     * remove drops only the first matching id.
     */
    private val shareList = mutableListOf<Int>()

    /**
     * Stays -1 until onViewCreated reads the argument.
     */
    private var pageId = -1

    private val defaultToolbarTitle: String by lazy { getString(R.string.LABEL_ADDONS) }

    override fun onAttach(activity: Context?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity as MenuController
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments must exist, or this throws. If the key is absent, getInt yields 0.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // The presenter is created here, so getPresenter, onResume and onRefresh must not run
        // before onViewCreated, or the lateinit access throws.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)

        initToolbar()
        initSwipeRefresh()
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }
        // First load. Its result arrives later through onAddonRequestSuccess or
        // onAddonRequestError.
        presenter.requestAppPages()
    }

    /**
     * An empty selection shows an info toast and blocks sending. An invalid email also blocks
     * sending, with no toast here.
     */
    private fun isCanShare() = if (shareList.isEmpty()) {
        showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
        false
    } else if (!emailValidator.isValid()) {
        false
    } else {
        true
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // Pulling to refresh calls onRefresh, which repeats requestAppPages.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val title = presenter.getTitle(pageId)
        // An empty presenter title falls back to the generic addons label.
        val resultTitle = if (title.isEmpty()) defaultToolbarTitle else title
        setToolbarTitle(resultTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any spinner left running so it is not still showing when the screen returns.
        refreshLayout.setRefreshing(false)
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.setRefreshing(false)
        // The swipe layout stays enabled on error, so the user can pull again to retry.
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Pull-to-refresh is switched off once content loads, so later refreshes only come from
        // elsewhere.
        refreshLayout.setEnabled(false)
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        shareEmailEt.text.clear()
        shareList.clear()
        // Rebuilds pager content after shareList is emptied, so pages can reflect the cleared
        // selection.
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)
        // The share panel is shown only when the model allows sharing by email, and the button
        // then takes the brand gradient.
        if (model.shareByEmail) {
            sharePageContainer.setVisible(true)
            sharePageBtn.colorizeBackgroundGradientView(menuController.getBrandGradient())
        } else {
            sharePageContainer.setVisible(false)
        }
        // TABS adds one page per tab and passes the tab for its title. ONE_PAGE hides the tab
        // strip and uses only tabs[0], so it needs at least one tab.
        when (model.viewType) {
            PageType.TABS -> {
                model.tabs.forEach { tab ->
                    adapter.addFragment(PageFragment.newInstance(tab.id, model.shareByEmail), tab)
                }
            }
            PageType.ONE_PAGE -> {
                tabLayout.setVisible(false)
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }
        pagesViewPager.adapter = adapter
        // Builds the tab strip from the adapter just attached, so the adapter must be set first.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        // A checked event appends the id and an unchecked one removes it. For example, checking 5
        // then 7 and then unchecking 5 leaves [7].
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }
        Timber.v(shareList.toString())
    }
}
