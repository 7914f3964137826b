/*
 * Description of one drawer row; counter alone is mutable, while iconId and type may be null.
 */
package com.ralvevex.newapp12653.model

import com.ralvevex.newapp12653.model.settings.NavigationItem

data class DrawerItem(val iconId: Int?,
                      val title: String,
                      val type: NavigationItem.MenuType?,
                      val itemId: Int,
                      var counter: Int,
                      val onClickedListener: Runnable)
