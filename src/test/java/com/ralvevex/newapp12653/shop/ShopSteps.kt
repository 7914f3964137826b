package com.ralvevex.newapp12653.shop

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageButton
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast

/** User steps shared by the shop and booking tests: taps on texts and ids of the screen and its dialogs. */
object ShopSteps {

    /** The menu's window and the windows of the dialogs shown over it. */
    fun roots(menu: MenuActivity): List<View> {
        val all = mutableListOf(menu.window.decorView)
        fun collect(fm: FragmentManager) {
            fm.fragments.forEach { f ->
                if (f is DialogFragment && f.dialog?.isShowing == true) all.add(f.dialog!!.window!!.decorView)
                if (f.isAdded) collect(f.childFragmentManager)
            }
        }
        collect(menu.supportFragmentManager)
        return all
    }

    private fun views(v: View, shownOnly: Boolean = true): Sequence<View> = sequence {
        if (v.isShown || !shownOnly) yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i), shownOnly))
    }

    fun all(v: View): List<View> = views(v).toList()

    fun find(menu: MenuActivity, text: String): TextView? =
            roots(menu).reversed().asSequence().flatMap { views(it) }.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    fun findId(menu: MenuActivity, id: Int): View? =
            roots(menu).reversed().asSequence().flatMap { views(it) }.firstOrNull { it.id == id }

    fun shows(menu: MenuActivity, text: String) = find(menu, text) != null

    /** Taps the view showing the text, through the nearest view that takes taps. */
    fun tap(menu: MenuActivity, text: String) {
        waitFor("'$text' on screen") { find(menu, text) != null }
        tapView(find(menu, text)!!)
    }

    fun tapId(menu: MenuActivity, id: Int) {
        waitFor("view ${menu.resources.getResourceEntryName(id)} on screen") { findId(menu, id) != null }
        tapView(findId(menu, id)!!)
    }

    fun tapView(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: view).performClick()
        waitFor { true }
    }

    /** Taps the first view taking taps in the [index]-th row shown by the list. */
    fun tapRow(list: RecyclerView, index: Int) {
        waitFor("row $index of the list") { list.childCount > index }
        val row = list.getChildAt(index)
        tapView(views(row).firstOrNull { it.hasOnClickListeners() } ?: row)
    }

    fun type(menu: MenuActivity, id: Int, text: String) {
        (findId(menu, id) as EditText).setText(text)
    }

    inline fun <reified T : Fragment> screen(menu: MenuActivity): T {
        waitFor("screen ${T::class.java.simpleName}") { AppDriver.currentFragment(menu) is T }
        return AppDriver.currentFragment(menu) as T
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun setUp() = Backend.reset()

    /** One list of the backend's state (purchaseList, bookingList, wishList, answers). */
    fun state(key: String): List<JSONObject> {
        val a = JSONArray(Backend.call("GET", "/test/state?key=$key"))
        return (0 until a.length()).map { a.getJSONObject(it) }
    }
}
