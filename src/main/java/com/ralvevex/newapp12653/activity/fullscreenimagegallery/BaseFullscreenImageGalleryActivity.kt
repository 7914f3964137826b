/*
 * Shows a swipeable full-screen gallery of GeekFile images passed in through an Intent, and each
 * subclass supplies the layout and the page indicator. createIntent packs the list and the start
 * position, and onCreate reads them back. On Lollipop and later, onCreate also loads the start
 * image into a static photo view that carries the shared element transition, then builds the pager
 * adapter. Page selection keeps selectedItemPosition current, and back returns that position as
 * RESULT_OK under POSITION_EXTRA. Subclasses get setupIndicator only when there are at least two
 * files, and teardownIndicator on destroy.
 */
package com.ralvevex.newapp12653.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.util.extension.isEmptyOrNullCollection
import com.ralvevex.newapp12653.util.extension.android.getActivity
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.listener.SimpleTransitionListener

import kotlin.jvm.JvmStatic

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    companion object {

        /**
         * Public because callers read the final page back from the result Intent under this key.
         */
        const val POSITION_EXTRA = "POSITION_EXTRA"
        private const val FILES_EXTRA = "FILES_EXTRA"

        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int,
                childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            return Intent(context, childClass).apply {
                // Copied into an ArrayList because putParcelableArrayListExtra only accepts that
                // type.
                putParcelableArrayListExtra(FILES_EXTRA, ArrayList<GeekFile>(files))
                putExtra(POSITION_EXTRA, position)
            }
        }

        /**
         * Pass the returned bundle to startActivity; the transition name from
         * R.string.transition_name_photo is how the shared view is matched to the photo view in
         * the opened gallery.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(
                    sharedImage.getActivity(),
                    sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)
            ).toBundle()
        }

    }

    /**
     * Set in onCreate from the Intent extras; reading itemsCount before then throws, as the
     * property is lateinit.
     */
    private lateinit var files: List<GeekFile>

    /**
     * Starts at POSITION_EXTRA, follows onPageSelected, and is what onBackPressed returns.
     */
    protected var selectedItemPosition: Int = 0

    protected val itemsCount: Int
        get() = files.size

    private val photoContainerIv by view<ImageView>(R.id.photoContainer)
    private val viewPager by view<ViewPager>(R.id.viewPager)
    private val backBtn by view<View>(R.id.backButton)

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Final, so subclasses can change behavior only through getLayoutId, setupIndicator and
     * teardownIndicator.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The static photo carries the shared element transition; the pager is shown once it ends
            val photoVisible = null == savedInstanceState
            photoContainerIv.setVisible(photoVisible)
            viewPager.setVisible(!photoVisible)

            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // Each swap is posted to its view's message queue instead of running inside
                    // the transition callback.
                    photoContainerIv.post {
                        photoContainerIv.setVisible(false)
                    }
                    viewPager.post {
                        viewPager.setVisible(true)
                    }
                }
            })
        } else {
            // Before Lollipop there is no shared element transition, so the pager is shown right
            // away.
            photoContainerIv.setVisible(false)
            viewPager.setVisible(true)
        }

        // The !! throws if the activity was started without extras, so the subclasses'
        // createIntent is the expected way in.
        with(intent.extras!!) {
            files = getParcelableArrayList(FILES_EXTRA)
            selectedItemPosition = getInt(POSITION_EXTRA)
        }

        // With an empty list nothing is loaded and the static photo stays empty.
        if (!files.isEmptyOrNullCollection()) {
            val imageDownloader = getImageDownloader()
            // Loads the selected image into the static photo so the transition has something to
            // show, with a black placeholder until it arrives.
            imageDownloader.downloadArtyGeekImage(photoContainerIv, files[selectedItemPosition].imageName, R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener { onBackPressed() }
    }

    /**
     * Runs from onCreate and again on each configuration change; each call builds a new adapter
     * and re-applies selectedItemPosition.
     */
    private fun initAdapter() {
        val pagerAdapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)

        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(this)
        // Set after the adapter is attached so the pager opens on the chosen page, e.g. position 3
        // of 5 opens the fourth image.
        viewPager.currentItem = selectedItemPosition

        // With a single file, files.size is 1 and no indicator is set up.
        if (files.size > 1) {
            setupIndicator(pagerAdapter)
        }
    }

    /**
     * No-op by default; override when setupIndicator adds listeners that must be removed.
     */
    protected open fun teardownIndicator() { }

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    final override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {   }

    final override fun onPageScrollStateChanged(state: Int) {   }

    /**
     * Only selection is tracked; the scroll callbacks above do nothing.
     */
    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    /**
     * Always returns RESULT_OK with the last selected page, then closes.
     */
    final override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(RESULT_OK, intent)
        finish()
    }

}
