/*
 * Shows a product's list of Description entries as a vertical list, under a title, layout and cart
 * menu that each subclass supplies. A subclass's newInstance stores the list in the arguments
 * through getArgumentsBundle. onCreate takes the hosting activity as the MenuController,
 * onCreateView inflates the subclass layout, and onViewCreated reads the list back, sets the title
 * and fills the recycler. The options menu is inflated from the subclass menu, and its cart
 * counter is refreshed through the controller whenever the menu is prepared.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.newapp12653.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {
    companion object {
        val TAG: String = BaseAboutProductFragment::class.java.name
        /**
         * Bundle key that getArgumentsBundle writes and onViewCreated reads, so both sides must
         * use this same constant.
         */
        private val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)
    protected lateinit var menuController: MenuController
    /**
     * Stays null when the fragment has no arguments or the key is absent; initRecycler then leaves
     * the list empty.
     */
    private var aboutProductModels: ArrayList<Description>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The hosting activity must be a MenuActivity, or this cast throws a ClassCastException.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        // This runs after onCreateView has returned, so a subclass's setTitle can already find its
        // toolbar in the inflated view.
        setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Runs each time the menu is about to be shown, so the cart counter reflects the cart's
        // state at that moment.
        menuController.getProductCartManager().updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    abstract protected fun setTitle(title: String)

    @LayoutRes
    abstract protected fun getLayoutId(): Int

    @MenuRes
    abstract protected fun getMenuId(): Int

    override fun isDrawerEnabled() = false

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AboutProductRecyclerAdapter(menuController)
        // A missing or empty list leaves the recycler without a layout manager or adapter, so
        // nothing is shown.
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            aboutProductRv.layoutManager = layoutManager
            aboutProductRv.adapter = adapter
            adapter.updateList(it)
        }
    }

    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
        val bundle = Bundle()
        // putParcelableArrayList needs an ArrayList, so any List is copied into one first.
        bundle.putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        return bundle
    }
}
