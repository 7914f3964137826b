/*
 * Walks user journeys through the feed screens of a launched MenuActivity against the test
 * Backend. The Backend is reset before each test, so seeded posts, likes and comments start the
 * same every time. FeedSteps supplies the shared steps: opening the feed, signing in from it,
 * finding a post's row by id, tapping inside a row, waiting for a fragment and reading the
 * server's copy of posts. Most tests act through the views, then confirm the result both on screen
 * and in the server's state. They wait for the server because requests finish asynchronously.
 */
package com.ralvevex.newapp12653.feed

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.feed.FeedSteps.api
import com.ralvevex.newapp12653.feed.FeedSteps.chooseInPopup
import com.ralvevex.newapp12653.feed.FeedSteps.confirmDialog
import com.ralvevex.newapp12653.feed.FeedSteps.feedAdapter
import com.ralvevex.newapp12653.feed.FeedSteps.openFeed
import com.ralvevex.newapp12653.feed.FeedSteps.postRow
import com.ralvevex.newapp12653.feed.FeedSteps.screenHas
import com.ralvevex.newapp12653.feed.FeedSteps.serverPost
import com.ralvevex.newapp12653.account.Screen
import com.ralvevex.newapp12653.feed.FeedSteps.signInFromFeed
import com.ralvevex.newapp12653.feed.FeedSteps.tap
import com.ralvevex.newapp12653.feed.FeedSteps.waitForScreen
import com.ralvevex.newapp12653.fragment.comments.BaseCommentsFragment
import com.ralvevex.newapp12653.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.newapp12653.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.newapp12653.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.newapp12653.fragment.feed.report.ReportFeedFragment
import com.ralvevex.newapp12653.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedJourneyTest {

    @Before
    fun setUp() = Backend.reset()

    /** The News item lists the posts; a like toggles and the server count follows. */
    @Test
    fun feedListsPostsAndLikeChangesServerCount() {
        val menu = openFeed()
        // The post is readable before sign-in.
        assertTrue(screenHas(menu, "We are open!"))
        signInFromFeed(menu)
        val row = postRow(menu, 1)
        val likes = row.findViewById<TextView>(R.id.like_button_title)
        // The first tap lowers 2 to 1, so the signed-in user already likes post 1. The label
        // changes at once, before the server answers.
        assertEquals("2 likes", likes.text.toString())
        tap(row, R.id.like_button)
        assertEquals("1 like", likes.text.toString())
        waitFor("the server to count the unlike") { serverPost(1)!!.getInt("likesCount") == 1 }
    }

    /** Signed in, the + button opens a new post; publishing puts it on the server and in the feed. */
    @Test
    fun newPostIsPublishedAndShown() {
        val menu = openFeed()
        signInFromFeed(menu)
        // The + button sits on the feed fragment's own view; the new-post view is taken from the
        // fragment found after the click.
        FeedSteps.feed(menu).view!!.findViewById<View>(R.id.newPostButton).performClick()
        val newPost = waitForScreen<BaseNewPostFragment>(menu).view!!
        newPost.findViewById<EditText>(R.id.post_text).setText("Fresh croissants today")
        newPost.findViewById<View>(R.id.post_button).performClick()
        // Both conditions are needed: the feed must be back on screen and its adapter must hold
        // the new post.
        waitFor("the feed with the new post") {
            FeedSteps.visible<BaseNewsFeedFragment>(menu) != null && feedAdapter(menu).items.any { it.description == "Fresh croissants today" }
        }
        val post = FeedSteps.serverFeed().first { it.optString("description") == "Fresh croissants today" }
        // The server must record user 1 as the post's owner.
        assertEquals(1, post.getJSONObject("feedOwner").getInt("id"))
        // Finding the row by the server's id shows that the post on screen is the one the server
        // saved.
        postRow(menu, post.getInt("id"))
        assertTrue(screenHas(menu, "Fresh croissants today"))
    }

    /** The menu of an own post deletes it, after a confirmation; the server no longer has it. */
    @Test
    fun ownPostIsDeleted() {
        // The post is created through the API before the feed opens, so it is on the first page.
        val id = FeedSteps.createPost("demo@example.com", "secret1", "Please delete me")
        val menu = openFeed()
        signInFromFeed(menu)
        tap(postRow(menu, id), R.id.feed_menu)
        chooseInPopup("Delete")
        confirmDialog()
        waitFor("the post to leave the list") { feedAdapter(menu).items.none { it.id == id } }
        // serverPost gives null once the server no longer has the post.
        assertEquals(null, serverPost(id))
    }

    /** A post with two pictures shows them as a collage; a tile opens the full-screen gallery on its picture. */
    @Test
    fun collageTileOpensGalleryOnItsPicture() {
        val id = FeedSteps.createPost("demo@example.com", "secret1", "Two cakes", "g_cake.png", "g_salad.png")
        val menu = openFeed()
        // The second tile (index 1) is clicked, so the gallery must open on page 1 of 2.
        postRow(menu, id).findViewById<ViewGroup>(R.id.collage_view).getChildAt(1).performClick()
        // Robolectric does not launch started activities by itself, so the gallery is built from
        // the intent the menu started.
        val gallery = AppDriver.open(EssentialFullscreenImageGalleryActivity::class.java, shadowOf(menu).nextStartedActivity)
        val pager = gallery.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    /** The likes title of a post lists the users who liked it. */
    @Test
    fun likesListShowsUsers() {
        val menu = openFeed()
        // No sign-in is done: the likes list is readable anonymously.
        tap(postRow(menu, 1), R.id.like_button_title)
        waitForScreen<FeedLikesFragment>(menu)
        waitFor("the likes") { screenHas(menu, "Dana Miller") && screenHas(menu, "Sam Cole") }
    }

    /** A comment is added (shown and on the server); an own comment is edited, then deleted. */
    @Test
    fun commentsAddEditDelete() {
        val menu = openFeed()
        signInFromFeed(menu)
        tap(postRow(menu, 1), R.id.comments_button)
        val screen = waitForScreen<BaseCommentsFragment>(menu).view!!
        waitFor("the comments") { screenHas(menu, "Lovely place!") && screenHas(menu, "See you there.") }
        val input = screen.findViewById<EditText>(R.id.commentText)
        // Reads the texts of up to 50 of post 1's comments from the server, in the server's order.
        fun serverComments() = FeedSteps.texts(JSONObject(api("GET", "Feed/1/CommentsPaginated?count=50")).getJSONArray("data"), "text")
        // A comment row is a direct child of the recycler whose texts include the given text.
        // first throws when nothing matches, and the runCatching waits below rely on that.
        fun commentRow(text: String) = AppDriver.allViews(screen.findViewById(R.id.recycler)).first {
            it.parent === screen.findViewById<View>(R.id.recycler) && text in AppDriver.texts(it)
        }

        input.setText("Great coffee!")
        screen.findViewById<View>(R.id.post_comment).performClick()
        waitFor("the new comment") { "Great coffee!" in serverComments() && screenHas(menu, "Great coffee!") }
        assertTrue(screenHas(menu, "Lovely place!") && screenHas(menu, "See you there."))

        // Rows are rebuilt after the add, so the wait retries the lookup until the row exists
        // again.
        waitFor("the list laid out again") { runCatching { commentRow("See you there.") }.isSuccess }
        tap(commentRow("See you there."), R.id.comment_edit)
        // Edit copies the comment's text into the same input used for new comments; Save then
        // sends the change.
        assertEquals("See you there.", input.text.toString())
        input.setText("See you soon.")
        screen.findViewById<View>(R.id.save).performClick()
        waitFor("the edited comment") { "See you soon." in serverComments() && screenHas(menu, "See you soon.") }

        waitFor("the list laid out again") { runCatching { commentRow("Great coffee!") }.isSuccess }
        tap(commentRow("Great coffee!"), R.id.comment_delete)
        waitFor("the deleted comment") { "Great coffee!" !in serverComments() && !screenHas(menu, "Great coffee!") }
        // The added comment is gone and the edited one keeps its place after "Lovely place!".
        assertEquals(listOf("Lovely place!", "See you soon."), serverComments())
    }

    /** Reporting needs a sign-in (the report button leads there); then the server gets the report. */
    @Test
    fun reportAfterSignIn() {
        val menu = openFeed()
        // The user is not signed in at this point.
        tap(postRow(menu, 6), R.id.feed_menu)
        chooseInPopup("Report")
        var report = waitForScreen<ReportFeedFragment>(menu).view!!
        report.findViewById<View>(R.id.reportOption2).performClick()
        // Without a session this tap leads to sign-in instead of sending the report.
        report.findViewById<View>(R.id.reportButton).performClick()
        Screen.signInOnScreen(menu, "demo@example.com", "secret1")
        report = waitForScreen<ReportFeedFragment>(menu).view!!
        // Still zero: the tap before sign-in sent nothing, so the tap after sign-in must produce
        // the only report.
        assertEquals(0, serverPost(6)!!.getInt("amountOfReports"))
        report.findViewById<View>(R.id.reportButton).performClick()
        waitFor("the report") { serverPost(6)!!.getInt("amountOfReports") == 1 }
        waitFor("back to the feed") { FeedSteps.visible<BaseNewsFeedFragment>(menu) != null }
        // After sending, the app returns to the feed and shows the reported toast.
        assertEquals(menu.getString(R.string.FEED_WAS_REPORTED), ShadowToast.getTextOfLatestToast())
    }

    /** Video posts share one player; after one video plays, play on another video post plays that one at once. */
    @Test
    fun secondVideoPostPlaysOnFirstTap() {
        // A video attachment with its file name and a 1280×720 size, posted below as another user
        // through the API.
        val video = JSONObject().put("fileName", "f_cake.mp4").put("type", "VIDEO")
                .put("mediaSize", JSONObject().put("width", 1280).put("height", 720))
        val post = JSONObject().put("description", "Our cake class").put("attachments", JSONArray().put(video))
        val id = JSONObject(api("POST", "v2/Feed/App", post.toString(), FeedSteps.token("sam@example.com", "secret2"))).getInt("id")
        val menu = openFeed()
        // Post 7 is played first, so the shared player is already in use when the new post's play
        // is tapped.
        tap(postRow(menu, 7), R.id.play_button)
        val row = postRow(menu, id)
        tap(row, R.id.play_button)
        // One tap is enough: the shared player moves to this row and is set to play.
        assertTrue("the second video plays", row.findViewById<PlayerView>(R.id.player_view).player.playWhenReady)
        assertFalse("its preview is hidden", row.findViewById<View>(R.id.photo).isShown)
    }

    /** In the Substance look: its menu opens on the feed, showing that app's posts. */
    @Test
    fun substanceFeed() {
        // Switches the Backend's default app before the menu starts, so the menu opens in that
        // app's look and feed.
        Backend.call("POST", "/test/default-app?appId=12654")
        val menu = AppDriver.startMenu()
        waitForScreen<SubstanceNewsFeedFragment>(menu)
        FeedSteps.waitForPosts(menu)
        assertTrue(screenHas(menu, "Studio news"))
        // A post of the first app's feed must not appear here.
        assertFalse(screenHas(menu, "We are open!"))
    }
}
