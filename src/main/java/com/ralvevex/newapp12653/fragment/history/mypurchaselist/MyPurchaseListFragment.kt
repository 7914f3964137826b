/*
 * Shows the user's purchases in a paged list with pull-to-refresh and deletion. The fragment
 * creates the presenter in onViewCreated and asks it for the first page. Later loads, from
 * scrolling to the bottom or from a refresh, go through getPurchasesPaginationInfo. That method
 * sets isLoading and the spinner, and the success or error callback clears them. A deletion
 * arrives as a PurchaseDeleteEvent on the EventBus, goes to the presenter, and returns through
 * onPurchaseDeleted, which removes the row. The bus subscription lasts from onViewCreated to
 * onDestroyView.
 */
package com.ralvevex.newapp12653.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.TryAgainEvent
import com.ralvevex.newapp12653.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.newapp12653.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.newapp12653.util.showSnackbar
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment: BasePaginationListFragment(), MyPurchaseListContract.View {

    companion object {

        fun newInstance(): MyPurchaseListFragment {
            return MyPurchaseListFragment()
        }
    }

    private val root: LinearLayout by view(R.id.root_scroll_content)

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)

    private val card: CardView by view(R.id.card)

    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyPurchaseListContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    /**
     * Set from the last response; once true, scrolling stops asking for more pages until a new
     * response clears it.
     */
    private var isLast = false
    private var isLoading = false

    /**
     * Depends on menuController, so it works only after onAttach has run.
     */
    override fun getLayoutResId(): Int {
        return menuController.mainTemplate.myPurchaseListFragmentLayoutId
    }

    override fun getPresenter(): MyPurchaseListContract.Presenter {
        return presenter
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: with a page request in flight (isLoading true), or after a response marked
        // last, this returns false and the scroll listener loads nothing.
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        presenter = MyPurchaseListPresenter(this, menuController)
        // This first request bypasses getPurchasesPaginationInfo, so it sets neither isLoading nor
        // the refresh spinner.
        presenter.requestMyPurchasesPaginationInfo(isPagination = false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // A refresh passes false, which makes the presenter drop its cursor and start again from
        // the first page.
        refreshLayout.setOnRefreshListener { getPurchasesPaginationInfo(isPagination = false) }
        return refreshLayout
    }

    private fun initRecycler(): RecyclerView {
        val drawable = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(drawable))
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        return recycler
    }

    /**
     * The request is sent before the flags are set, so the flags are set only after the
     * presenter's call returns.
     */
    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Runs on every pause, not only when the fragment is finally removed.
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events are delivered only while the
        // view exists.
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Updated even for an empty page, so an empty last page also stops further loading.
        isLast = response.isLast
        val purchasesInfo: List<PurchaseModel>? = response.data
        if (purchasesInfo != null && purchasesInfo.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.updatePurchases(purchasesInfo, isPagination)
        } else {
            // For an empty page the adapter is left unchanged; the card stays visible only if rows
            // loaded earlier remain.
            card.setVisible(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is cleared only when the spinner is still showing.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
            isLoading = false
        }
        // The snackbar's action posts a TryAgainEvent to the default bus and does not retry the
        // request here.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the presenter call below always starts
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // Other subscribers are told about the deletion before this list drops the row.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

}
