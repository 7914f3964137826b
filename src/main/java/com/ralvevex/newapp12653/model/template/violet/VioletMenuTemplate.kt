package com.ralvevex.newapp12653.model.template.violet

import com.ralvevex.newapp12653.model.template.blueberry.BlueberryMenuTemplate

/**
 * Drawer of the Violet Dreams look: a plain light drawer with the toggle's own icon.
 */
class VioletMenuTemplate : BlueberryMenuTemplate() {

    override fun drawerIconId() = 0
}
