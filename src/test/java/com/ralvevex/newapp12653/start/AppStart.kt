/*
 * Starts the app as a device would, under Robolectric with native graphics. It opens the
 * manifest's launcher activity, then keeps opening each activity the current one starts until none
 * starts within the wait. Finally it prints the texts shown and writes a PNG of the last screen.
 */
package com.ralvevex.newapp12653.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app from the manifest's launcher activity with the real Application against
 * the backend stand-in, follows the screens it starts, prints what the last one shows and saves a screenshot.
 * Left out of the test run; `./start.sh` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        Backend.ensureRunning()
        AppDriver.grantPermissions()
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity = open(launcher)
        while (true) {
            var next: Intent? = null
            try {
                // nextStartedActivity hands out each started intent once. When none comes within
                // the wait, waitFor fails with an AssertionError, which ends the loop on the last
                // activity opened.
                waitFor("a next screen", 4000) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
            } catch (e: AssertionError) {
                break
            }
            activity = open(next!!)
        }
        // A fixed three seconds after the last start, so the screen can finish loading before its
        // texts and pixels are read.
        val settled = System.currentTimeMillis() + 3000
        waitFor("the screen to load") { System.currentTimeMillis() > settled }
        println("Screen: " + activity.javaClass.simpleName)
        AppDriver.screenTexts(activity).filter { it.isNotBlank() }.forEach { println("  " + it) }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the screenshot system property, else target/screenshot.png; missing
        // parent folders are created.
        val file = File(System.getProperty("screenshot", "target/screenshot.png"))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, built from the
        // intent's component class.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
