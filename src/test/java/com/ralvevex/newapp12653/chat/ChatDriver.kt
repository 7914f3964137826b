package com.ralvevex.newapp12653.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.waitFor
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import java.net.HttpURLConnection
import java.net.URL

/** What the chat, events and map tests do on screen, and their reads of the server state. */
object ChatDriver {

    /** GET of the app's API with the logged user's token. */
    fun api(menu: MenuActivity, path: String): JsonElement {
        val connection = URL("http://localhost:${Backend.PORT}/api/$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + menu.accountManager.restoreAccessToken())
        return JsonParser().parse(connection.inputStream.bufferedReader().readText())
    }

    fun findText(root: View, text: String, shownOnly: Boolean = true): TextView? {
        if (root is TextView && (root.isShown || !shownOnly) && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text, shownOnly)?.let { return it }
        return null
    }

    /** waitFor, telling what the screen shows when it times out. */
    fun waitScreen(menu: MenuActivity, what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        try {
            waitFor(what, timeoutMs, condition)
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; fragment ${AppDriver.currentFragment(menu)}, screen ${AppDriver.screenTexts(menu)}")
        }
    }

    fun shows(menu: MenuActivity, text: String) = findText(menu.window.decorView, text) != null

    /** Taps the nearest clickable parent of the text shown. */
    fun clickText(root: View, text: String) {
        var v: View = findText(root, text) ?: throw AssertionError("no \"$text\" in ${AppDriver.texts(root)}")
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** The recycler row holding the view. */
    fun rowOf(view: View): View {
        var v = view
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }
}
