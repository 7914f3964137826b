package com.ralvevex.newapp12653.shell

import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = Backend.reset()

    /** J1: the splash loads the menu and app config from the server and opens the menu on its first item. */
    @Test
    fun splashLoadsConfigAndOpensMenu() {
        val (_, next) = AppDriver.launch()
        assertEquals(MenuActivity::class.java.name, next.component!!.className)
        val menu = AppDriver.open(MenuActivity::class.java, next)
        assertNotNull(AppDriver.currentFragment(menu))
        println(AppDriver.screenTexts(menu))
    }
}
