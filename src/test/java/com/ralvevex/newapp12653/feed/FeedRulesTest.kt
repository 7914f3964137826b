package com.ralvevex.newapp12653.feed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {

    @Before
    fun setUp() = Backend.reset()

    /** Paging: the first page holds 10 posts; scrolling to the end loads the rest once, in order, without repeats. */
    @Test
    fun feedPagesToTheEnd() {
        val made = (1..11).map { FeedSteps.createPost("sam@example.com", "secret2", "Post number $it") }
        val expected = FeedSteps.serverFeed().map { it.getInt("id") }
        assertEquals(19, expected.size)
        val menu = FeedSteps.openFeed()
        assertEquals(10, feedAdapter(menu).itemCount)
        postRow(menu, feedAdapter(menu).items.last().id)
        waitFor("the second page") { feedAdapter(menu).itemCount == 19 }
        assertEquals(expected, feedAdapter(menu).items.map { it.id })
        postRow(menu, 2)
        waitFor { true }
        assertEquals(19, feedAdapter(menu).itemCount)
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
        api("DELETE", "v2/Feed/Client/$id", token = FeedSteps.token("sam@example.com", "secret2"))
        tap(row, R.id.like_button)
        waitFor("the error") { ShadowToast.getLatestToast() != null }
        waitFor("the like to be undone") { feedAdapter(menu).items.first { it.id == id }.likesCount == 0 }
        val post = feedAdapter(menu).items.first { it.id == id }
        assertEquals(false, post.isLiked)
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
        val row = screen.findViewById<View>(R.id.extra_social_options)
        val title = row.findViewById<TextView>(R.id.like_button_title)
        assertEquals("2 likes", title.text.toString())
        tap(row, R.id.like_button)
        assertEquals("1 like", title.text.toString())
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
        val plain = FeedSteps.uploadPage("<html><head><title>Plain</title><meta property=\"og:description\" content=\"No title\"></head></html>", token)
        val rich = FeedSteps.uploadPage("<html><head><meta content=\"Caf&eacute; review\" property=\"og:title\">" +
                "<meta property='og:description' content='Five stars'></head></html>", token)
        val menu = FeedSteps.openFeed()
        FeedSteps.signInFromFeed(menu)
        FeedSteps.feed(menu).view!!.findViewById<View>(R.id.newPostButton).performClick()
        val screen = FeedSteps.waitForScreen<BaseNewPostFragment>(menu).view!!
        val text = screen.findViewById<EditText>(R.id.post_text)
        val preview = screen.findViewById<View>(R.id.og_view)
        text.setText("See $plain")
        val until = System.currentTimeMillis() + 3000
        waitFor { System.currentTimeMillis() > until }
        assertFalse(preview.isShown)
        text.setText("See $rich")
        waitFor("the preview") { preview.isShown }
        assertEquals("Café review", preview.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Five stars", preview.findViewById<TextView>(R.id.description).text.toString())
        screen.findViewById<View>(R.id.post_button).performClick()
        waitFor("the post") { FeedSteps.serverFeed().any { it.optString("description") == "See $rich" } }
        val post = FeedSteps.serverFeed().first { it.optString("description") == "See $rich" }
        assertEquals("Café review", post.getJSONObject("openGraph").getString("title"))
    }
}
