/*
 * Uses the Blueberry comment row layout; all other behaviour comes from the base comment adapter.
 */
package com.ralvevex.newapp12653.recycler.adapter.comment

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController

class BlueberryCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {
    override val itemLayoutId: Int
        get() = R.layout.item_comment_blueberry
}
