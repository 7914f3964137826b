package com.ralvevex.newapp12653

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.splash.SplashActivity
import io.realm.Realm
import kotlinx.coroutines.experimental.Job
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/** Starts the backend stand-in (stubs/backend/server.py) once for the test run and talks to its test paths. */
object Backend {
    val PORT = System.getProperty("backend.port", "8765").toInt()
    private var process: Process? = null

    fun ensureRunning() {
        if (isUp()) return
        val root = File(System.getProperty("user.dir"))
        process = ProcessBuilder("python3", File(root, "stubs/backend/server.py").path, "--port", "$PORT")
                .redirectErrorStream(true).redirectOutput(File(System.getProperty("java.io.tmpdir"), "backend-$PORT.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        repeat(200) {
            if (isUp()) return
            Thread.sleep(50)
        }
        throw IllegalStateException("the backend stand-in did not start")
    }

    private fun isUp() = try {
        Socket("localhost", PORT).close(); true
    } catch (e: IOException) {
        false
    }

    fun call(method: String, path: String): String {
        val connection = URL("http://localhost:$PORT$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream?.bufferedReader()?.readText() ?: ""
    }

    /**
     * The seeded state again. The tests of a run share one sandbox, whose statics outlive a test: a new default
     * EventBus (the old one keeps the subscribers of earlier tests' screens, never destroyed) and an empty Realm
     * store, as on a new device.
     */
    fun reset() {
        ensureRunning()
        call("POST", "/test/reset")
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        (Realm::class.java.getDeclaredField("STORE").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}

/** Runs the main looper and its clock, with the app's background work going on, until [condition] holds. */
fun waitFor(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Drives the app as a user would, from its launcher activity. */
object AppDriver {

    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO)
    }

    /** Starts the splash and returns the activity it starts next (the menu, unless something stops it). */
    fun launch(intent: Intent? = null): Pair<ActivityController<SplashActivity>, Intent> {
        Backend.ensureRunning()
        grantPermissions()
        val splash = if (intent == null) Robolectric.buildActivity(SplashActivity::class.java)
        else Robolectric.buildActivity(SplashActivity::class.java, intent)
        splash.setup()
        var next: Intent? = null
        waitFor("the splash to start the next screen") {
            next = shadowOf(splash.get()).nextStartedActivity
            next != null
        }
        return splash to next!!
    }

    /** From the launcher to the menu's first section. */
    /** Opens the menu of the app previewed by id, as the admin app starts it (SplashActivity.start). */
    fun previewMenu(appId: Int): MenuActivity {
        val admin = Robolectric.buildActivity(Activity::class.java).setup().get()
        SplashActivity.start(admin, appId, "", "")
        val (_, next) = launch(shadowOf(admin).nextStartedActivity)
        return open(MenuActivity::class.java, next)
    }

    fun startMenu(): MenuActivity {
        val (_, next) = launch()
        return open(MenuActivity::class.java, next)
    }

    /**
     * Logs in as LoginPresenter does (POST Token, store the tokens, GET Client/AppProfile, logInUser), for
     * tests of other jobs; the sign-in screens have their own tests.
     */
    fun logIn(menu: MenuActivity, email: String, password: String) {
        var done = false
        val repository = menu.myAccountRepository
        repository.login(menu.appId, email, password, Job(), {
            menu.accountManager.storeToken(it.accessToken, it.refreshToken)
            repository.getAccount(Job(), { account ->
                LoggedUserSessionHelper.logInUser(menu.accountManager, account)
                done = true
            }, { _, m -> throw AssertionError(m) })
        }, { _, m -> throw AssertionError(m) })
        waitFor("the login") { done }
    }

    /** The view and every view below it. */
    fun allViews(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    /** Opens the menu with the toolbar's navigation button, as a user does, then taps its row titled [name]. */
    fun openDrawerItem(menu: Activity, name: String) {
        drawerRow(menu, name).performClick()
        drawerLayout(menu)?.closeDrawer(GravityCompat.START, false)
        waitFor { true }
    }

    /** Opens the menu with the toolbar's navigation button, as a user does, and scrolls to its row titled [name]. */
    fun drawerRow(menu: Activity, name: String): View {
        val toolbar = allViews(menu.window.decorView).filterIsInstance<Toolbar>().first { it.isShown && it.navigationIcon != null }
        allViews(toolbar).filterIsInstance<ImageButton>().first { it.drawable === toolbar.navigationIcon }.performClick()
        val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        drawerLayout(menu)?.openDrawer(GravityCompat.START, false)
        waitFor("the menu to open") { drawer.isShown && drawer.childCount > 0 }
        for (p in 0 until drawer.adapter!!.itemCount) {
            drawer.scrollToPosition(p)
            waitFor { drawer.findViewHolderForAdapterPosition(p) != null }
            val row = drawer.findViewHolderForAdapterPosition(p)!!.itemView
            if (name in texts(row)) return row
        }
        throw AssertionError("no drawer item $name")
    }

    /**
     * A drawer layout (Substance, Violet) slides only while drawn, which Robolectric doesn't do: its slides are
     * finished at once, after the app started them.
     */
    private fun drawerLayout(menu: Activity): DrawerLayout? {
        val drawer = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        return allViews(menu.window.decorView).filterIsInstance<DrawerLayout>().firstOrNull { drawer in allViews(it) }
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        waitFor { true }
        return activity
    }

    /** The fragment shown in the menu's content. */
    fun currentFragment(activity: AppCompatActivity): Fragment? =
            activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    fun texts(view: View): List<String> {
        val all = ArrayList<String>()
        if (view is TextView && view.visibility == View.VISIBLE) all.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) all.addAll(texts(view.getChildAt(i)))
        return all
    }

    fun screenTexts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Shown, with a size, wholly inside the window, and neither it nor a view in it covered at its centre. */
    fun seen(view: View): Boolean {
        val rect = Rect()
        if (!view.isShown || !view.getGlobalVisibleRect(rect) || rect.width() != view.width || rect.height() != view.height) return false
        fun topmost(v: View): View? {
            val r = Rect()
            if (!v.isShown || !v.getGlobalVisibleRect(r) || !r.contains(rect.centerX(), rect.centerY())) return null
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) topmost(v.getChildAt(i))?.let { return it }
            return v.takeIf { it !is ViewGroup || it.background != null }
        }
        return generateSequence(topmost(view.rootView)) { it.parent as? View }.any { it === view }
    }
}
