package com.ralvevex.newapp12653.model.template.substance

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryMenuTemplate

/**
 * Drawer of the Substance look: light rows over the brand gradient, the toggle's own icon.
 */
class SubstanceMenuTemplate : BlueberryMenuTemplate() {

    override fun getDrawerItemLayoutId() = R.layout.item_drawer_substance

    override fun drawerIconId() = 0
}
