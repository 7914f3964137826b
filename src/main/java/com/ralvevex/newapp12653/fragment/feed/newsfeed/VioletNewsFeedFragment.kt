/*
 * Sets up a news feed variant with the shared toolbar and status bar styling, a white list
 * background and a line divider loaded from a drawable. Posting is offered through an add item in
 * the options menu. That item's visibility follows the stored app settings, and a tap on it opens
 * the new-post screen through the navigation controller. Titles go straight to the base toolbar.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar by view<View>(R.id.statusBar)

    @LayoutRes override val layoutResId = R.layout.fragment_news_feed_violet
    @MenuRes override val menuResource = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        val ctx = context!!
        // ContextCompat loads the divider using the context's theme, and context!! throws if the
        // fragment is detached.
        val dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(dividerDrawable)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // This runs on every menu preparation, so a change in the stored setting shows the next
        // time the menu is prepared.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        // Navigation happens first, and then the base handler's result is returned for every item,
        // including the add item.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG = VioletNewsFeedFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }
    }
}
