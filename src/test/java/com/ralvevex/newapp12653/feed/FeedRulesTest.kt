/*
 * Checks finer feed rules through the UI and the test Backend: paging, undoing a like the server
 * refuses, and the like row on the comments screen. It also covers Open Graph link previews of new
 * posts, and a new post that survives activity recreation while the camera records. Posts, pages
 * and tokens are set up through FeedSteps calls to the server's API before or during a test.
 * Outcomes are read from the feed adapter or views and from the server's feed. The camera test
 * registers MediaScanner and a resolvable video-capture activity so the app's capture flow can run
 * inside Robolectric.
 */
package com.ralvevex.newapp12653.feed

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.feed.FeedSteps.api
import com.ralvevex.newapp12653.feed.FeedSteps.feedAdapter
import com.ralvevex.newapp12653.feed.FeedSteps.postRow
import com.ralvevex.newapp12653.feed.FeedSteps.tap
import com.ralvevex.newapp12653.fragment.comments.BaseCommentsFragment
import com.ralvevex.newapp12653.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.newapp12653.model.feed.FeedModelMock
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {

    @Before
    fun setUp() = Backend.reset()

    /** Paging: the first page holds 10 posts; scrolling to the end loads the rest once, in order, without repeats. */
    @Test
    fun feedPagesToTheEnd() {
        // Eleven posts by another user are added to the seeded ones.
        val made = (1..11).map { FeedSteps.createPost("sam@example.com", "secret2", "Post number $it") }
        val expected = FeedSteps.serverFeed().map { it.getInt("id") }
        // 19 in all: the 11 made here plus 8 already on the server.
        assertEquals(19, expected.size)
        val menu = FeedSteps.openFeed()
        // Only the first page of 10 is loaded when the feed opens.
        assertEquals(10, feedAdapter(menu).itemCount)
        // Bringing the last loaded row into view is what triggers the next page.
        postRow(menu, feedAdapter(menu).items.last().id)
        waitFor("the second page") { feedAdapter(menu).itemCount == 19 }
        // The two pages together match the server's order, so nothing is skipped or doubled.
        assertEquals(expected, feedAdapter(menu).items.map { it.id })
        // Scrolling back to a seeded post and letting pending work run must not load again: the
        // count stays 19.
        postRow(menu, 2)
        waitFor { true }
        assertEquals(19, feedAdapter(menu).itemCount)
        // The newest post made sits second in the list, after the item the server's feed puts
        // first.
        assertEquals(made.last(), feedAdapter(menu).items[1].id)
    }

    /** A like the server refuses (the post is gone) is undone: flag and count go back, and an error shows. */
    @Test
    fun refusedLikeIsUndone() {
        val id = FeedSteps.createPost("sam@example.com", "secret2", "Soon gone")
        val menu = FeedSteps.openFeed()
        FeedSteps.signInFromFeed(menu)
        val row = postRow(menu, id)
        val title = row.findViewById<TextView>(R.id.like_button_title)
        assertEquals("0 likes", title.text.toString())
        // The author deletes the post outside the app, so the like the app sends next is refused.
        api("DELETE", "v2/Feed/Client/$id", token = FeedSteps.token("sam@example.com", "secret2"))
        tap(row, R.id.like_button)
        waitFor("the error") { ShadowToast.getLatestToast() != null }
        // The count goes back to 0 only after the refusal, so this wait covers the server round
        // trip.
        waitFor("the like to be undone") { feedAdapter(menu).items.first { it.id == id }.likesCount == 0 }
        val post = feedAdapter(menu).items.first { it.id == id }
        assertEquals(false, post.isLiked)
        // The row is looked up again, so the check reads what the adapter shows now: the label and
        // the normal like icon.
        val shown = postRow(menu, id)
        assertEquals("0 likes", shown.findViewById<TextView>(R.id.like_button_title).text.toString())
        assertEquals(R.drawable.ic_feed_like_normal,
                shadowOf(shown.findViewById<ImageView>(R.id.like_button_icon).drawable).createdFromResId)
    }

    /** The comments screen's like row: each toggle moves the shown count by one from the post's count, stores it, and reaches the server. */
    @Test
    fun commentsScreenLikeCount() {
        val menu = FeedSteps.openFeed()
        FeedSteps.signInFromFeed(menu)
        tap(postRow(menu, 1), R.id.comments_button)
        val screen = FeedSteps.waitForScreen<BaseCommentsFragment>(menu).view!!
        // The like row of the comments screen is separate from the feed row and starts from post
        // 1's count of 2.
        val row = screen.findViewById<View>(R.id.extra_social_options)
        val title = row.findViewById<TextView>(R.id.like_button_title)
        assertEquals("2 likes", title.text.toString())
        tap(row, R.id.like_button)
        assertEquals("1 like", title.text.toString())
        // The stored value changes with each toggle, FeedModelMock(1, 1) after the unlike and
        // FeedModelMock(1, 2) after the like, following the shown count.
        assertEquals(FeedModelMock(1, 1), menu.likeStorage.getCount())
        waitFor("the server to count the unlike") { FeedSteps.serverPost(1)!!.getInt("likesCount") == 1 }
        tap(row, R.id.like_button)
        assertEquals("2 likes", title.text.toString())
        assertEquals(FeedModelMock(1, 2), menu.likeStorage.getCount())
        waitFor("the server to count the like") { FeedSteps.serverPost(1)!!.getInt("likesCount") == 2 }
    }

    /** Link preview of a new post: a page without og:title gives none; og tags (either attribute order, entities) fill it, and the post carries it. */
    @Test
    fun newPostLinkPreview() {
        val token = FeedSteps.token("demo@example.com", "secret1")
        // The page has og:description but no og:title, so it must produce no preview.
        val plain = FeedSteps.uploadPage("<html><head><title>Plain</title><meta property=\"og:description\" content=\"No title\"></head></html>", token)
        // og:title is written with content before property and an HTML entity, og:description with
        // single quotes; the app must parse both.
        val rich = FeedSteps.uploadPage("<html><head><meta content=\"Caf&eacute; review\" property=\"og:title\">" +
                "<meta property='og:description' content='Five stars'></head></html>", token)
        val menu = FeedSteps.openFeed()
        FeedSteps.signInFromFeed(menu)
        FeedSteps.feed(menu).view!!.findViewById<View>(R.id.newPostButton).performClick()
        val screen = FeedSteps.waitForScreen<BaseNewPostFragment>(menu).view!!
        val text = screen.findViewById<EditText>(R.id.post_text)
        val preview = screen.findViewById<View>(R.id.og_view)
        text.setText("See $plain")
        // Waits a fixed three seconds of wall time, so the missing preview is checked only after
        // the app has had time to fetch the page.
        val until = System.currentTimeMillis() + 3000
        waitFor { System.currentTimeMillis() > until }
        assertFalse(preview.isShown)
        text.setText("See $rich")
        waitFor("the preview") { preview.isShown }
        // The entity in the page's title is decoded before display.
        assertEquals("Café review", preview.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Five stars", preview.findViewById<TextView>(R.id.description).text.toString())
        screen.findViewById<View>(R.id.post_button).performClick()
        waitFor("the post") { FeedSteps.serverFeed().any { it.optString("description") == "See $rich" } }
        val post = FeedSteps.serverFeed().first { it.optString("description") == "See $rich" }
        // The preview's title is sent with the post and stored by the server.
        assertEquals("Café review", post.getJSONObject("openGraph").getString("title"))
    }

    /**
     * The menu is recreated while the camera records a video, which comes back without a data Uri, and again after
     * the upload: the recording is uploaded, and the upload and the link preview stay on the post.
     */
    @Test
    fun newPostKeepsCameraVideoAndPreviewThroughRecreation() {
        val page = FeedSteps.uploadPage("<html><head><meta property=\"og:title\" content=\"Menu\"></head></html>", FeedSteps.token("demo@example.com", "secret1"))
        // The controller is built by hand so the same one can be recreated later.
        val controller = Robolectric.buildActivity(MenuActivity::class.java, AppDriver.launch().second).setup()
        AppDriver.openDrawerItem(controller.get(), "News")
        FeedSteps.waitForPosts(controller.get())
        FeedSteps.signInFromFeed(controller.get())
        FeedSteps.feed(controller.get()).view!!.findViewById<View>(R.id.newPostButton).performClick()
        fun screen() = FeedSteps.waitForScreen<BaseNewPostFragment>(controller.get()).view!!
        screen().findViewById<EditText>(R.id.post_text).setText("See $page")
        waitFor("the preview") { screen().findViewById<View>(R.id.og_view).isShown }
        // Registers MediaScanner under the media authority, so the platform's request for a file
        // Uri gets an answer.
        Robolectric.setupContentProvider(MediaScanner::class.java, MediaStore.AUTHORITY)
        // Gives the video-capture intent a resolving activity, so the app can start it.
        shadowOf(controller.get().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_VIDEO_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Record" } })
        screen().findViewById<View>(R.id.add_video).performClick()
        FeedSteps.chooseInPopup("Camera")
        // The started request wraps the capture intent in EXTRA_INTENT; that intent's EXTRA_OUTPUT
        // holds the file the camera must write.
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        // Writes 64 bytes to that file as the recorded video.
        File(request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).path!!).writeBytes(ByteArray(64))
        // The activity is recreated before the result arrives, so the new screen must still know
        // the output file.
        controller.recreate()
        // The result carries an empty Intent with no data Uri, so the app must use the output file
        // it asked for.
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        waitFor("the upload") { screen().findViewById<ViewGroup>(R.id.attachments_container).childCount == 1 }
        // A second recreation, after the upload, must keep both the attachment and the link
        // preview.
        controller.recreate()
        assertEquals(1, screen().findViewById<ViewGroup>(R.id.attachments_container).childCount)
        assertTrue(screen().findViewById<View>(R.id.og_view).isShown)
        screen().findViewById<View>(R.id.post_button).performClick()
        waitFor("the post") { FeedSteps.serverFeed().any { it.optString("description") == "See $page" } }
        val post = FeedSteps.serverFeed().first { it.optString("description") == "See $page" }
        assertEquals("VIDEO", post.getJSONArray("attachments").getJSONObject(0).getString("type"))
        assertEquals("Menu", post.getJSONObject("openGraph").getString("title"))
    }

    /** The media scanner that the platform asks before a camera gets a file Uri to write to; it keeps the file Uri. */
    class MediaScanner : ContentProvider() {
        /**
         * Answers the platform's call with the file Uri of the given path under EXTRA_STREAM; the
         * other overrides return null or zero.
         */
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg))) }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
