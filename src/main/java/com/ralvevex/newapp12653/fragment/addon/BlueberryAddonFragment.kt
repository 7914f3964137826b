/*
 * Blueberry-styled addon screen: it supplies the layout, placeholder drawable and toolbar hooks
 * that BaseAddonFragment calls, and creates instances carrying the page id argument.
 */
package com.ralvevex.newapp12653.fragment.addon

import android.os.Bundle
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.view

class BlueberryAddonFragment : BaseAddonFragment() {

    companion object {

        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val args = Bundle()
            args.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes = R.layout.fragment_addon_blueberry
    override val defaultImage = R.drawable.ic_blueberry_placeholder

    private val statusBar: View by view(R.id.status_bar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
