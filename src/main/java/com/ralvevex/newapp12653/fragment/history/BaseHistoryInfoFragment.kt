/*
 * Base for history detail screens. Subclasses give the layout, the toolbar set-up, the divider
 * drawable and the request, and they call load, which turns on the refresh spinner and then calls
 * requestInfo. Pull to refresh calls load again. A subclass's success handler or onRequestError
 * turns the spinner off, and so does onPause.
 */
package com.ralvevex.newapp12653.fragment.history

import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast as showErrorToastMessage

/**
 * The details of one past purchase or booking: loaded when shown and on pull to refresh, with a
 * back arrow instead of the drawer. Subclasses supply the look, the lists and the request.
 */
abstract class BaseHistoryInfoFragment : BaseFragment(), OnDrawerOptionEnabled {

    protected lateinit var menuController: MenuController

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initToolbar()

    @DrawableRes
    abstract fun getDrawableDividerId(): Int

    /** Asks the presenter for the item; the answer or the error stops the refresh spinner. */
    protected abstract fun requestInfo()

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement MenuController, which gives the brand colour here and gives
        // subclasses repositories and navigation.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { load() }
    }

    protected fun load() {
        refreshLayout.isRefreshing = true
        requestInfo()
    }

    protected fun initRecycler(recycler: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // Each list gets a linear layout, nested scrolling turned off, and the subclass's divider
        // between rows.
        recycler.isNestedScrollingEnabled = false
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, getDrawableDividerId())))
        recycler.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner when the screen is left; a late answer would turn it off again anyway.
        refreshLayout.isRefreshing = false
    }

    protected fun onRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // An error ends the spinner and shows a toast with either the string resource or the
        // message.
        showErrorToastMessage(context!!, errorId, errorMsg)
    }
}
