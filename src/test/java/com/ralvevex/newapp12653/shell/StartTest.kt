package com.ralvevex.newapp12653.shell

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import com.ralvevex.newapp12653.R
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.activity.BlockScreenActivity
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.newapp12653.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.newapp12653.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.newapp12653.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.newapp12653.model.settings.menu.MenuType
import com.ralvevex.newapp12653.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = Backend.reset()

    private fun clickText(root: View, text: String) {
        var view: View? = findText(root, text) ?: throw AssertionError("no \"$text\" on screen")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The splash loads the menu and app config from the server and opens the menu on its first item. */
    @Test
    fun splashLoadsConfigAndOpensMenuOnFirstItem() {
        val (_, next) = AppDriver.launch()
        assertEquals(MenuActivity::class.java.name, next.component!!.className)
        val menu = AppDriver.open(MenuActivity::class.java, next)
        waitFor("the about section") { AppDriver.currentFragment(menu) is BaseAboutUsFragment }
        waitFor("the app's details") { "Green Leaf Cafe" in AppDriver.screenTexts(menu) }
        assertEquals(MenuType.ESSENTIAL, menu.menuConfigStorage.menuConfig.menuType)
    }

    /**
     * The open menu shows the unread chat count; a drawer item opens its section once the menu has closed, the
     * configured popup of that section shows, and back returns to the first section.
     */
    @Test
    fun drawerItemOpensSectionAndBackReturns() {
        val menu = AppDriver.startMenu()
        waitFor { AppDriver.currentFragment(menu) is BaseAboutUsFragment }
        // The Chat row's unread count shows beside its title, on the part of the menu that the content leaves open.
        menu.unreadMessagesConfig.increaseCounter("c-1-admin")
        EventBus.getDefault().post(UpdateMenuAdapterEvent())
        val chat = AppDriver.drawerRow(menu, "Chat")
        assertTrue("the chat count seen", AppDriver.seen(chat.findViewById(R.id.drawer_item_counter)))
        clickText(menu.window.decorView, "Shop")
        waitFor("the shop") { AppDriver.currentFragment(menu) is BaseShopCategoriesFragment }
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(popup.isShowing)
        assertEquals("Use code SAVE10 for 10% off in the shop.",
                popup.findViewById<TextView>(android.R.id.message)!!.text.toString())
        popup.dismiss()
        menu.onBackPressed()
        waitFor("back to about") { AppDriver.currentFragment(menu) is BaseAboutUsFragment }
    }

    /**
     * Preview mode loads another app by id, in its own look, with a row that closes the preview. That look's top
     * bar (Substance) shows the feed's title and the drawer button, both white.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun previewModeLoadsAnotherAppWithBackToAdmin() {
        val menu = AppDriver.previewMenu(12654)
        assertEquals(MenuType.SUBSTANCE, menu.menuConfigStorage.menuConfig.menuType)
        waitFor("the feed, first item of that app") { AppDriver.currentFragment(menu) is BaseNewsFeedFragment }
        /** Whether [view] draws white left of [width]. */
        fun drawsWhite(view: View, width: Int = view.width): Boolean {
            val drawn = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            return (0 until width).any { x -> (0 until view.height).any { y -> drawn.getPixel(x, y) == Color.WHITE } }
        }
        val toolbar = menu.findViewById<Toolbar>(R.id.toolbar)
        val drawerButton = AppDriver.allViews(toolbar).first { it is ImageButton && it.drawable === toolbar.navigationIcon }
        assertTrue("the drawer button seen, in white", AppDriver.seen(drawerButton) && drawsWhite(drawerButton))
        // The bar draws its title in white: looked for left of the menu's white icons.
        val bar = menu.findViewById<CollapsingToolbarLayout>(R.id.collapse_toolbar)
        val menuLeft = AppDriver.allViews(toolbar).first { it is ActionMenuView }.left
        assertTrue(bar.title == "News" && AppDriver.seen(bar) && drawsWhite(bar, menuLeft))
        assertTrue("Back to admin" in AppDriver.screenTexts(menu))
        clickText(menu.window.decorView, "Back to admin")
        waitFor("the preview to close") { menu.isFinishing }
    }

    /** An app whose server answers that it is stopped opens the block screen. */
    @Test
    fun stoppedAppOpensBlockScreen() {
        Backend.call("POST", "/test/default-app?appId=12658")
        val (_, next) = AppDriver.launch()
        assertEquals(BlockScreenActivity::class.java.name, next.component!!.className)
    }

    /** Notification extras choose the screen: type 7 opens the feed. */
    @Test
    fun notificationTypeOpensItsScreen() {
        val (_, next) = AppDriver.launch()
        val intent = Intent(next).putExtras(NavigationControllerImpl.createNotificationExtras(7, null, null))
        val menu = AppDriver.open(MenuActivity::class.java, intent)
        waitFor("the feed") { AppDriver.currentFragment(menu) is BaseNewsFeedFragment }
    }
}
