/*
 * Drives the feed and gallery screens under Robolectric and queries the backend over HTTP. The
 * screen helpers walk the activity's fragment tree and wait through waitFor until the wanted
 * fragment, row, popup or dialog is showing before they act on it. The feed helpers build on each
 * other: openFeed starts the menu, opens News and waits for posts, and postRow and signInFromFeed
 * expect that feed to be visible already. Every server helper goes through api except uploadPage,
 * which writes its multipart body itself; serverFeed pages through the whole feed, and serverPost
 * filters the result.
 */
package com.ralvevex.newapp12653.feed

import android.app.Activity
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.account.Screen
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.newapp12653.recycler.adapter.feed.NewsFeedAdapter
import com.ralvevex.newapp12653.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Steps a user takes in the feed and gallery screens, and server look-ups (the backend stand-in's API). */
object FeedSteps {

    /**
     * Walks the tree depth first, listing each fragment before its own children. Only added
     * fragments are searched for children, and null entries are dropped, so the most deeply nested
     * fragments come last.
     */
    fun fragments(fm: FragmentManager): List<Fragment> =
            fm.fragments.filterNotNull().flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    /**
     * Takes the last match in that order, so a visible nested fragment wins over a visible parent
     * of the same type. A fragment whose view is null never counts.
     */
    inline fun <reified T : Fragment> visible(activity: AppCompatActivity): T? =
            fragments(activity.supportFragmentManager).lastOrNull { it is T && it.isVisible && it.view != null } as T?

    inline fun <reified T : Fragment> waitForScreen(activity: AppCompatActivity): T {
        // Holds the fragment from the latest check so it can be returned without a second search,
        // which could give a different answer.
        var found: T? = null
        waitFor("the screen " + T::class.java.simpleName) { found = visible<T>(activity); found != null }
        return found!!
    }

    /** From the launcher to the news feed (the drawer's "News" item), its posts loaded. */
    fun openFeed(): MenuActivity {
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "News")
        // Returns only once the feed adapter has items, so callers can look up rows at once.
        waitForPosts(menu)
        return menu
    }

    fun feed(menu: AppCompatActivity): BaseNewsFeedFragment = waitForScreen(menu)

    /**
     * The cast throws when the recycler's adapter is not a NewsFeedAdapter; feed waits for the
     * screen before the lookup.
     */
    fun feedAdapter(menu: AppCompatActivity) = feed(menu).view!!.findViewById<RecyclerView>(R.id.recycler).adapter as NewsFeedAdapter

    fun waitForPosts(menu: AppCompatActivity) = waitFor("the posts") {
        // Checks visibility first, so feedAdapter (which waits for the screen itself) is reached
        // only once the feed shows. Until then the let is skipped and the condition is false.
        visible<BaseNewsFeedFragment>(menu)?.let { feedAdapter(menu).itemCount > 0 } == true
    }

    /** The row of the post [feedId] in the feed, scrolled into view. */
    fun postRow(menu: AppCompatActivity, feedId: Int): View {
        val recycler = feed(menu).view!!.findViewById<RecyclerView>(R.id.recycler)
        var row: View? = null
        waitFor("the post $feedId") {
            // Reads the adapter again on each try, because items can arrive or change while
            // waiting.
            val index = (recycler.adapter as NewsFeedAdapter).items.indexOfFirst { it.id == feedId }
            if (index >= 0) recycler.scrollToPosition(index)
            // While the post is not listed, index is -1, no holder is found and the check fails,
            // so the wait goes on. Once the post is listed, the scroll lets its row be bound on a
            // later try. A bound row that is not shown does not count.
            row = recycler.findViewHolderForAdapterPosition(index)?.itemView?.takeIf { it.isShown }
            row != null
        }
        return row!!
    }

    /** In the feed: the members-only post's sign-in button, then the sign-in screen. */
    fun signInFromFeed(menu: MenuActivity) {
        // Post 8 is the members-only post; its button leads to the sign-in screen, which is filled
        // with the demo account before the wait for posts.
        postRow(menu, 8).findViewById<View>(R.id.sign_in_button).performClick()
        Screen.signInOnScreen(menu, "demo@example.com", "secret1")
        waitForPosts(menu)
    }

    /**
     * Fails when the row has no view with that id.
     */
    fun tap(row: View, id: Int) = row.findViewById<View>(id).performClick()

    /** The views of every window (popups included). */
    fun windowViews(): List<View> {
        // Reads the root views kept by WindowManagerGlobal through reflection, because popup
        // windows are not children of the activity's own view tree.
        val type = Class.forName("android.view.WindowManagerGlobal")
        val global = type.getMethod("getInstance").invoke(null)
        val field = type.getDeclaredField("mViews").apply { isAccessible = true }
        // Copies into a new ArrayList, so windows opening or closing later do not change the list
        // callers iterate.
        @Suppress("UNCHECKED_CAST")
        return ArrayList(field.get(global) as List<View>)
    }

    /** Picks [text] in the popup menu that is open. */
    fun chooseInPopup(text: String) {
        var list: ListView? = null
        waitFor("the popup menu") {
            // Takes the last shown list with children across all windows, so the newest popup is
            // used when several lists exist.
            list = windowViews().flatMap { AppDriver.allViews(it) }.filterIsInstance<ListView>().lastOrNull { it.isShown && it.childCount > 0 }
            list != null
        }
        val l = list!!
        // Searches only the laid-out children, and first throws when none contains text. The child
        // index doubles as the adapter position for the click and the item id.
        val position = (0 until l.childCount).first { text in AppDriver.texts(l.getChildAt(it)) }
        l.performItemClick(l.getChildAt(position), position, l.adapter.getItemId(position))
    }

    fun confirmDialog() {
        var dialog: AlertDialog? = null
        // Uses the newest dialog Robolectric recorded and waits until it shows before clicking its
        // positive button.
        waitFor("the dialog") { dialog = ShadowDialog.getLatestDialog() as? AlertDialog; dialog?.isShowing == true }
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Substring match on any text on screen, e.g. "Thank you" matches "Thank you all!".
     */
    fun screenHas(activity: Activity, text: String) = AppDriver.screenTexts(activity).any { it.contains(text) }

    // ---- the server

    fun api(method: String, path: String, body: String? = null, token: String? = null, form: Boolean = false): String {
        // Starts the backend if needed, so api can be called before any screen is opened.
        Backend.ensureRunning()
        val connection = URL("http://localhost:${Backend.PORT}/api/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Adds the bearer header only when a token is given; otherwise the request goes out
        // without one.
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            // form selects a URL-encoded body, as token needs; otherwise the body is sent as JSON.
            connection.setRequestProperty("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reads errorStream for status 400 and above, so a failing call returns the server's error
        // body instead of throwing. A missing stream gives an empty string.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream?.bufferedReader()?.readText() ?: ""
    }

    /** Uploads [html] as a file (as the user with [token]) and gives the address the server serves it at. */
    fun uploadPage(html: String, token: String): String {
        val connection = URL("http://localhost:${Backend.PORT}/api/Upload/File").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        // The boundary PAGE must match the delimiters written below; the single part is named file
        // and sent as page.html.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=PAGE")
        connection.outputStream.use {
            it.write(("--PAGE\r\nContent-Disposition: form-data; name=\"file\"; filename=\"page.html\"\r\n" +
                    "Content-Type: text/html\r\n\r\n$html\r\n--PAGE--\r\n").toByteArray())
        }
        // Reads the stored name from the first entry of the JSON array in the reply, then builds
        // the served address from Backend.PORT.
        val name = JSONArray(connection.inputStream.bufferedReader().readText()).getJSONObject(0).getString("fileName")
        return "http://127.0.0.1:${Backend.PORT}/files/file/$name"
    }

    /**
     * Signs in with the password grant through api and returns access_token. It throws a
     * JSONException when the reply has none, for example on wrong credentials.
     */
    fun token(email: String, password: String): String =
            JSONObject(api("POST", "Token", "grant_type=password&username=$email&password=$password", form = true)).getString("access_token")

    /** Posts [text] with the image files [pictures] as the user [email] and gives the new post's id. */
    fun createPost(email: String, password: String, text: String, vararg pictures: String): Int {
        // Each picture name becomes one attachment of type IMAGE; with no pictures the array is
        // empty.
        val attachments = JSONArray(pictures.map { JSONObject().put("fileName", it).put("type", "IMAGE") })
        val post = JSONObject().put("description", text).put("attachments", attachments)
        // Gets a fresh token on each call, posts as that user and returns the id from the reply.
        return JSONObject(api("POST", "v2/Feed/App", post.toString(), token(email, password))).getInt("id")
    }

    /** All posts of the default app, every page. */
    fun serverFeed(token: String? = null): List<JSONObject> {
        val all = ArrayList<JSONObject>()
        // The cursor starts empty and after each page becomes ?feedId= plus the last id collected.
        // For example, a page with ids 12, 11, 10 that is not last leads to a request for
        // Pagination?feedId=10.
        var cursor = ""
        while (true) {
            val page = JSONObject(api("GET", "v2/Feed/App/Pagination$cursor", token = token))
            val data = page.getJSONArray("data")
            for (i in 0 until data.length()) all.add(data.getJSONObject(i))
            // Stops on isLast or on an empty page; the second test ends the loop even if isLast
            // never turns true.
            if (page.getBoolean("isLast") || data.length() == 0) return all
            cursor = "?feedId=" + all.last().getInt("id")
        }
    }

    /**
     * Loads the whole feed on every call and gives null when no post has that id, which tests use
     * to confirm a deletion.
     */
    fun serverPost(id: Int, token: String? = null): JSONObject? = serverFeed(token).firstOrNull { it.getInt("id") == id }

    /**
     * optString gives an empty string for an element without the key, so the list always has one
     * entry per element.
     */
    fun texts(array: JSONArray, key: String) = (0 until array.length()).map { array.getJSONObject(it).optString(key) }
}
