/*
 * Sets up a news feed variant with a custom toolbar layout, a white list background and drawable
 * line dividers between items. Posting is offered through an add item in the options menu rather
 * than a button. onPrepareOptionsMenu shows or hides that item from the stored app settings, and
 * onOptionsItemSelected sends a tap on it to the new-post screen. Titles go to the custom toolbar
 * layout, not to the plain toolbar.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v7.widget.DividerItemDecoration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substanceToolbar)

    @LayoutRes override val layoutResId = R.layout.fragment_news_feed_substance
    @MenuRes override val menuResource = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if the fragment is not attached when the decoration is requested.
        val ctx = context!!
        val itemDecoration = DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ctx.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider)
        itemDecoration.setDrawable(dividerDrawable)
        return itemDecoration
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addItem)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // Visibility comes from the cached app settings rather than from the presenter. It is
        // worked out again each time the menu is prepared.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.tag(TAG).v("onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        // The base result is returned even after navigating, so this method itself never reports
        // the add item as handled.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG = SubstanceNewsFeedFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment {
            return SubstanceNewsFeedFragment()
        }
    }
}
