/*
 * Base fragment for a list that loads further pages as the user scrolls, with a progress bar shown
 * while a page loads. A subclass supplies the layout, which must contain a ProgressBar with id
 * pb_loading because onViewCreated looks it up there. When onScrolled fires, the subclass decides
 * through isNeedToLoadMore whether another page is needed; if so, the bar is shown and
 * loadMoreItems runs. hideLoading hides the bar only after a delay, and a later showLoading
 * cancels that pending hide.
 */
package com.ralvevex.newapp12653.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.recycler.RecyclerTopScrolledListener
import com.ralvevex.newapp12653.util.extension.android.isVisible
import com.ralvevex.newapp12653.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
        RecyclerBottomScrolledListener.BottomScrolledListener, RecyclerTopScrolledListener.TopScrolledListener {

    companion object {
        /**
         * Milliseconds between a hideLoading call and the bar actually disappearing.
         */
        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }

    private lateinit var pbLoading: ProgressBar

    /**
     * Kept as a single instance so removeCallbacks in showLoading can cancel exactly this posted
     * hide.
     */
    private val hideLoadingRunnable = Runnable { pbLoading.setVisible(false) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pbLoading is lateinit, so calling showLoading or hideLoading before this line runs
        // throws UninitializedPropertyAccessException.
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    /**
     * Only builds the listener; the subclass still has to attach it to its own RecyclerView.
     */
    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener): RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected fun showLoading() {
        // Cancels any delayed hide still pending. For example, if hideLoading runs at 0 ms and
        // showLoading runs at 500 ms, the bar stays visible instead of vanishing at 1000 ms.
        pbLoading.removeCallbacks(hideLoadingRunnable)
        pbLoading.setVisible(true)
    }

    override fun hideLoading() {
        // When the bar is already hidden, nothing is posted.
        if (pbLoading.isVisible().not()) return
        pbLoading.postDelayed(hideLoadingRunnable, PROGRESS_LOADING_DISMISS_DELAY)
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int
    protected abstract fun isNeedToLoadMore(): Boolean
    protected abstract fun loadMoreItems()
}
