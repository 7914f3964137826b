/*
 * Robolectric journeys through the gallery: albums and their files, the viewer's like, share and
 * comments, the full-screen image gallery, and the Substance and Violet looks. Each test starts
 * after Backend.reset, drives the app through AppDriver and FeedSteps, and uses api to check the
 * server wherever the screen alone cannot prove an action was sent. openAlbum takes a menu from a
 * drawer item to a filled album grid, and albumAndViewer continues from there into a look's viewer
 * and the video player. endSharedElementTransition ends a full-screen gallery's enter transition
 * before the tests wait for its pages.
 */
package com.ralvevex.newapp12653.feed

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.transition.Transition
import com.ralvevex.newapp12653.fragment.gallery.FullscreenGalleryImageFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.newapp12653.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.newapp12653.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.newapp12653.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.newapp12653.shop.ShopSteps
import com.yuyakaido.android.cardstackview.CardStackView
import android.view.MotionEvent
import com.ralvevex.newapp12653.feed.FeedSteps.api
import com.ralvevex.newapp12653.feed.FeedSteps.screenHas
import com.ralvevex.newapp12653.feed.FeedSteps.waitForScreen
import com.ralvevex.newapp12653.fragment.comments.BaseCommentsFragment
import com.ralvevex.newapp12653.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.newapp12653.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.newapp12653.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryJourneyTest {

    /**
     * Resets the backend before each test, so counts asserted below, such as the file's two likes,
     * do not carry over from an earlier test.
     */
    @Before
    fun setUp() = Backend.reset()

    private fun openAlbum(menu: MenuActivity, name: String, item: String = "Gallery"): RecyclerView {
        AppDriver.openDrawerItem(menu, item)
        val albums = waitForScreen<BaseGalleryAlbumsFragment>(menu).view!!.findViewById<RecyclerView>(R.id.recycler)
        // Waits for the album's name on screen before searching rows, because first throws when no
        // bound row holds it yet. Only laid-out rows are searched, so the album must be among
        // them.
        waitFor("the albums") { screenHas(menu, name) }
        (0 until albums.childCount).map { albums.getChildAt(it) }.first { name in AppDriver.texts(it) }.performClick()
        val files = waitForScreen<BaseGalleryFilesFragment>(menu).view!!.findViewById<RecyclerView>(R.id.gallery_album_recycler)
        // Waits for adapter items and bound child views, so callers can click getChildAt(0) right
        // away.
        waitFor("the album files") { files.adapter != null && files.adapter!!.itemCount > 0 && files.childCount > 0 }
        return files
    }

    private fun albumFile(id: Int): JSONObject {
        // Reads up to 50 album files in one request; first throws NoSuchElementException when the
        // id is not among them.
        val data = JSONObject(api("GET", "AlbumFiles/All?count=50")).getJSONArray("data")
        return (0 until data.length()).map { data.getJSONObject(it) }.first { it.getInt("id") == id }
    }

    /** The Gallery item shows the albums; an album shows its files. */
    @Test
    fun albumsAndAlbumFiles() {
        val menu = AppDriver.startMenu()
        val files = openAlbum(menu, "Food")
        // The Food album has two files, and both rows must be laid out.
        assertEquals(2, files.adapter!!.itemCount)
        assertEquals(2, files.childCount)
    }

    /** A file opens in the viewer; like and the worded share reach the server, comments open with the file's comments. */
    @Test
    fun galleryItemLikeShareAndComments() {
        val menu = FeedSteps.openFeed()
        // Signs in first, so the like below acts for a user instead of asking to sign in.
        FeedSteps.signInFromFeed(menu)
        val files = openAlbum(menu, "Food")
        files.getChildAt(0).performClick()
        val pager = waitForScreen<BaseGalleryPagerFragment>(menu).view!!
        val likes = pager.findViewById<TextView>(R.id.likesCount)
        // The counter starts at 2. The click below brings the server's count for file 4, the first
        // file in the album, down to 1, so it removes a like that was already there.
        waitFor("the counters") { likes.text.contains("2") }
        pager.findViewById<View>(R.id.likeLayout).performClick()
        waitFor("the server to count the unlike") { albumFile(4).getInt("amountOfLikes") == 1 }
        assertTrue(likes.text.contains("1"))

        assertEquals("Share", pager.findViewById<TextView>(R.id.shareText).text.toString())
        pager.findViewById<View>(R.id.shareLayout).performClick()
        var share: Intent? = null
        // The share is seen as the next activity the menu started, and it must be a chooser.
        waitFor("the share") { share = shadowOf(menu).nextStartedActivity; share != null }
        assertEquals(Intent.ACTION_CHOOSER, share!!.action)

        pager.findViewById<View>(R.id.commentsLayout).performClick()
        val comments = waitForScreen<BaseCommentsFragment>(menu).view!!
        waitFor("the file's comments") { screenHas(menu, "Thank you all!") }
        comments.findViewById<EditText>(R.id.commentText).setText("Yummy")
        comments.findViewById<View>(R.id.post_comment).performClick()
        // Polls the file's comments on the server until the new text is among them, so the post is
        // known to have been sent.
        waitFor("the new comment on the server") {
            "Yummy" in FeedSteps.texts(JSONObject(api("GET", "AlbumFile/Comments/4")).getJSONArray("data"), "text")
        }
        // The new and the old comment must both be on screen, so posting must not replace the list
        // with the new comment alone.
        waitFor("the new comment shown with the old one") { screenHas(menu, "Yummy") && screenHas(menu, "Thank you all!") }
    }

    /** What the system does when the image's shared-element transition into the activity ends. */
    private fun endSharedElementTransition(activity: Activity) {
        val transition = activity.window.sharedElementEnterTransition
        val field = Transition::class.java.getDeclaredField("mListeners").apply { isAccessible = true }
        // Calls each listener's onTransitionEnd through reflection on Transition's private
        // listener list. toList copies the list first, so listeners that remove themselves do not
        // disturb the loop.
        @Suppress("UNCHECKED_CAST")
        (field.get(transition) as List<Transition.TransitionListener>).toList().forEach { it.onTransitionEnd(transition) }
    }

    /** The full-screen gallery opens on the given position, pages, and returns the last position. */
    @Test
    fun fullscreenGalleryReturnsPosition() {
        val menu = AppDriver.startMenu()
        // Three files with no media size; the intent opens the gallery on index 1.
        val files = listOf("g_cake.png", "g_salad.png", "g_interior.png").map { GeekFile(imageName = it, mediaSize = null) }
        val intent = EssentialFullscreenImageGalleryActivity.createIntent(menu, files, 1)
        // setup takes the activity through create, start and resume.
        val gallery = Robolectric.buildActivity(EssentialFullscreenImageGalleryActivity::class.java, intent).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.viewPager)
        // Ends the enter transition as the system would, then waits until the pager holds all
        // three pages and is shown.
        endSharedElementTransition(gallery)
        waitFor("the pager") { pager.adapter?.count == 3 && pager.isShown }
        waitFor("the shown page") {
            // Waits until a page fragment is both visible and marked user-visible, so the starting
            // position has settled before it is checked.
            gallery.supportFragmentManager.fragments.any { it is FullscreenGalleryImageFragment && it.isVisible && it.userVisibleHint }
        }
        assertEquals(1, pager.currentItem)
        // Moving to page 2 means back must report 2, not the starting 1.
        pager.currentItem = 2
        waitFor { true }
        gallery.onBackPressed()
        val result = shadowOf(gallery)
        assertTrue(gallery.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The default -1 makes a missing POSITION_EXTRA fail the check.
        assertEquals(2, result.resultIntent.getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1))
    }

    /**
     * From the launcher in the look of app [appId]: the drawer's [item], then [album], whose picture and video show in the
     * look's grid [G]; the picture opens in the look's viewer [V], whose next page, the video, plays full screen.
     */
    private inline fun <reified G : BaseGalleryFilesFragment, reified V : BaseGalleryPagerFragment> albumAndViewer(
            appId: Int, item: String, album: String): Pair<MenuActivity, View> {
        // Switches the backend's default app before the menu starts, so the launcher opens in the
        // look chosen by appId.
        Backend.call("POST", "/test/default-app?appId=$appId")
        val menu = AppDriver.startMenu()
        val files = openAlbum(menu, album, item)
        // Confirms the grid is the look's own G type, not just any BaseGalleryFilesFragment.
        waitForScreen<G>(menu)
        assertEquals(2, files.childCount)
        files.getChildAt(0).performClick()
        val pager = waitForScreen<V>(menu).view!!
        val pages = pager.findViewById<RecyclerView>(R.id.recycler)
        // Page 1 is the album's video; scrolling there gets its holder bound.
        pages.smoothScrollToPosition(1)
        var play: View? = null
        // Waits for the holder at position 1 to show its play button; position 0 is the picture
        // that was clicked.
        waitFor("the video page") { play = pages.findViewHolderForAdapterPosition(1)?.itemView?.findViewById(R.id.play_button); play?.isShown == true }
        play!!.performClick()
        var player: Intent? = null
        // The player is only recorded as a started intent, so the test checks the intent's target
        // class.
        waitFor("the full-screen player") { player = shadowOf(menu).nextStartedActivity; player != null }
        assertEquals(FullscreenExoVideoPlayerActivity::class.java.name, player!!.component!!.className)
        return menu to pager
    }

    /** In the Substance look: its grid and viewer, with worded counters; a guest's like asks to sign in. */
    @Test
    fun substanceAlbumAndViewer() {
        val (menu, pager) = albumAndViewer<SubstanceGalleryFilesFragment, GalleryPagerFragmentSubstance>(12654, "Gallery", "Studio")
        // In this look the counter is worded, e.g. "0 likes" instead of a bare number.
        assertEquals("0 likes", pager.findViewById<TextView>(R.id.likesCount).text.toString())
        pager.findViewById<View>(R.id.likeLayout).performClick()
        // Without signing in, the like leads to the sign-up screen.
        waitForScreen<BaseSignUpFragment>(menu)
    }

    /** In the Violet look: its grid and viewer, whose Close goes back to the grid. */
    @Test
    fun violetAlbumAndViewer() {
        val (menu, pager) = albumAndViewer<VioletGalleryFilesFragment, GalleryPagerFragmentViolet>(12655, "Lookbook", "Lookbook")
        pager.findViewById<View>(R.id.closeButton).performClick()
        // After Close, the Violet grid must become the visible screen again.
        waitForScreen<VioletGalleryFilesFragment>(menu)
    }

    /** In the Violet look: a product's photo opens its full-screen gallery, which returns the position. */
    @Test
    fun violetFullscreenGallery() {
        Backend.call("POST", "/test/default-app?appId=12655")
        val menu = AppDriver.startMenu()
        // Opens the category, then the product, through ShopSteps.
        ShopSteps.tap(menu, "Dresses")
        ShopSteps.tap(menu, "Silk dress")
        var photos: CardStackView? = null
        waitFor("the photos") { photos = AppDriver.allViews(menu.window.decorView).filterIsInstance<CardStackView>().firstOrNull { it.isShown }; photos != null }
        // A down and an up at the same point with no time between them make a tap on the photo
        // stack.
        photos!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        photos!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        var intent: Intent? = null
        waitFor("the full-screen gallery") { intent = shadowOf(menu).nextStartedActivity; intent != null }
        assertEquals(VioletFullscreenImageGalleryActivity::class.java.name, intent!!.component!!.className)
        // The started activity exists only as a recorded intent, so the test builds and runs it
        // from that same intent.
        val gallery = Robolectric.buildActivity(VioletFullscreenImageGalleryActivity::class.java, intent).setup().get()
        endSharedElementTransition(gallery)
        waitFor("the shown page") {
            gallery.supportFragmentManager.fragments.any { it is FullscreenGalleryImageFragment && it.isVisible && it.userVisibleHint }
        }
        gallery.findViewById<View>(R.id.backButton).performClick()
        assertTrue(gallery.isFinishing)
        // Back without paging must report position 0, and the default -1 catches a missing extra.
        assertEquals(0, shadowOf(gallery).resultIntent.getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1))
    }
}
