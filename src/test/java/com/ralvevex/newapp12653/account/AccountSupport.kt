package com.ralvevex.newapp12653.account

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.account.login.BaseSignInFragment
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.newapp12653.waitFor
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the account tests do on screen: find the shown fragment, tap, type. */
object Screen {

    /** The visible fragment of [type], searched through the child fragment managers too. */
    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T? {
        fun search(fragments: List<Fragment>): T? {
            for (f in fragments) {
                if (!f.isVisible) continue
                if (type.isInstance(f)) return type.cast(f)
                search(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        return search(activity.supportFragmentManager.fragments)
    }

    fun <T : Fragment> waitShown(activity: FragmentActivity, type: Class<T>): T {
        var found: T? = null
        waitFor("${type.simpleName} on screen") { found = shown(activity, type); found?.view != null }
        return found!!
    }

    /** Lets the app run for [ms] (main looper and background calls), for checks that nothing happened. */
    fun settle(ms: Long = 3000) {
        val end = System.currentTimeMillis() + ms
        waitFor("settle", ms + 5000) { System.currentTimeMillis() >= end }
    }

    fun tap(view: View) {
        assertTrue("tapped view is not shown", view.isShown)
        view.performClick()
    }

    fun tap(root: View, id: Int) = tap(root.findViewById<View>(id))

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    /** Opens the sliding drawer, as the swipe or the toolbar's menu button does. */
    fun openDrawer(menu: MenuActivity) {
        fun find(v: View): SlidingRootNavLayout? = v as? SlidingRootNavLayout
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        val nav = find(menu.window.decorView)!!
        nav.openMenu()
        waitFor("the drawer to open") { nav.isMenuOpened }
    }

    /** The rows of a list, all laid out (as if scrolled through). */
    fun rows(recycler: RecyclerView): List<View> {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width.takeIf { it > 0 } ?: 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        recycler.layout(recycler.left, recycler.top, recycler.right.takeIf { it > 0 } ?: 1080, recycler.top + recycler.measuredHeight)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** Taps the row of [recycler] whose text view [textId] reads [text]. */
    fun tapRow(recycler: RecyclerView, textId: Int, text: String) {
        var row: View? = null
        waitFor("a row '$text'") { row = rows(recycler).firstOrNull { it.findViewById<TextView>(textId).text.toString() == text }; row != null }
        row!!.performClick()
    }

    fun logoutRowShown(menu: MenuActivity) = menu.findViewById<View>(R.id.logout_container).visibility == View.VISIBLE

    /** From the menu to the e-mail sign-in form, as the app's goLoginSignIn leads there (sign-up first, then its link). */
    fun openSignIn(menu: MenuActivity): BaseSignInFragment {
        menu.navigationController.goLoginSignIn()
        val signUp = waitShown(menu, BaseSignUpFragment::class.java)
        tap(signUp.view!!, R.id.goToSignInBtn)
        return waitShown(menu, BaseSignInFragment::class.java)
    }

    /** Signs in through the account screen and waits until the drawer shows the user. */
    fun signIn(menu: MenuActivity, email: String, password: String) {
        menu.navigationController.goLoginSignIn()
        signInOnScreen(menu, email, password)
    }

    /** Signs in on the sign-up or sign-in screen that a job has opened (sign-up leads on through its link). */
    fun signInOnScreen(menu: MenuActivity, email: String, password: String) {
        waitFor("the sign-up or sign-in screen") { shown(menu, BaseSignUpFragment::class.java) != null || shown(menu, BaseSignInFragment::class.java) != null }
        shown(menu, BaseSignUpFragment::class.java)?.let { tap(it.view!!, R.id.goToSignInBtn) }
        val signIn = waitShown(menu, BaseSignInFragment::class.java).view!!
        type(signIn, R.id.email_edit, email)
        type(signIn, R.id.password_edit, password)
        tap(signIn, R.id.signInButton)
        waitFor("the drawer to show the user") { logoutRowShown(menu) && shown(menu, BaseSignInFragment::class.java) == null }
    }
}

/** Direct calls to the backend stand-in's API, to read the server state a job changed. */
object Api {

    fun request(method: String, path: String, body: String? = null, token: String? = null,
                contentType: String = "application/json"): Pair<Int, String> {
        val c = URL("http://localhost:${Backend.PORT}/api/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", contentType)
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to (stream?.bufferedReader()?.readText() ?: "")
    }

    /** The access token for these credentials of app 12653, or null when the server refuses them. */
    fun login(email: String, password: String, appId: Int = 12653): String? {
        fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
        val (code, text) = request("POST", "Token",
                "username=${enc(email)}&password=${enc(password)}&grant_type=password&role=1&appId=$appId",
                contentType = "application/x-www-form-urlencoded")
        return if (code == 200) json(text)["access_token"].asString else null
    }

    fun profile(token: String): JsonObject = json(request("GET", "Client/AppProfile", token = token).second)

    fun json(text: String): JsonObject = JsonParser().parse(text).asJsonObject
}
