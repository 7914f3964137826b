/*
 * Sets up one variant of the news feed screen. After the base fragment's setup it styles the
 * toolbar and status bar through the shared menu controller, spaces list items vertically, and
 * shows a new-post button only when the presenter allows posting. A tap on that button is logged
 * and sends the navigation controller to the new-post screen. The layout and menu resources come
 * from the overridden properties.
 */
package com.ralvevex.newapp12653.fragment.feed.newsfeed

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundShape
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar by view<View>(R.id.statusBar)
    private val newPostBtn by view<View>(R.id.newPostButton)

    @MenuRes override val menuResource = R.menu.menu_blueberry_cart
    @LayoutRes override val layoutResId = R.layout.fragment_news_feed_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // The presenter is asked twice, and both the button's visibility and its brand-colour tint
        // follow the same answer, so a hidden button is never tinted.
        newPostBtn.setVisible(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        // The listener is attached whether or not the button is shown.
        newPostBtn.setOnClickListener{ onNewPostClicked(it) }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    private fun onNewPostClicked(view: View) {
        Timber.tag(TAG).v("onNewPostClicked")
        menuController.navigationController.goNewPost()
    }

    companion object {
        val TAG = BlueberryNewsFeedFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment {
            return BlueberryNewsFeedFragment()
        }
    }
}
