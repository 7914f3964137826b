/*
 * Gallery variant that draws its page indicator with a MagicIndicator driven by a
 * DrawablePagerNavigator, using a tinted thumb drawable. setupIndicator gives the navigator the
 * item count and start position. It adds a one-shot layout listener that syncs the navigator once
 * the indicator is laid out, and a pager listener that forwards scroll, state and selection events
 * to the indicator. teardownIndicator removes that pager listener when the base activity is
 * destroyed.
 */
package com.ralvevex.newapp12653.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.ViewTreeObserver

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager

import kotlin.jvm.JvmStatic

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    companion object {

        @JvmStatic fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    VioletFullscreenImageGalleryActivity::class.java)
        }

    }

    /**
     * One-shot: on the first layout pass it unregisters itself, then calls syncUi once the
     * indicator has its size.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val indicator = findViewById<MagicIndicator>(R.id.indicator)
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (indicator.navigator as DrawablePagerNavigator).syncUi()
        }

    }

    /**
     * Kept in a field so teardownIndicator can remove the same instance that setupIndicator added.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }

    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val context = this

        // mutate gives this drawable its own state, so tinting it does not change other uses of
        // the same resource.
        val thumbDrawable = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!.apply {
            mutate()
        }
        // wrap returns a drawable that DrawableCompat can tint on older API levels as well.
        val tintedThumb = DrawableCompat.wrap(thumbDrawable)
        DrawableCompat.setTint(tintedThumb, ContextCompat.getColor(context, R.color.battleship_grey_text))

        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val pagerNavigator = DrawablePagerNavigator(context, tintedThumb)
        // Count and position are set before the navigator is attached, so the thumb starts on the
        // opened page, e.g. item 2 of 4.
        pagerNavigator.setItemsCount(itemsCount)
        pagerNavigator.position = selectedItemPosition
        indicator.navigator = pagerNavigator
        // Syncing waits for layout because the navigator cannot place the thumb before the
        // indicator has been measured.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        // Removes the listener instance added in setupIndicator.
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }

    /**
     * This layout has to provide an indicator MagicIndicator, plus the viewPager, photoContainer
     * and backButton views that the base class looks up.
     */
    override fun getLayoutId() = R.layout.activity_fullscreen_image_gallery_violet

}
