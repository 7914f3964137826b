/*
 * Gallery variant that uses its own layout and binds a CircleIndicator row of dots to the pager.
 * Its createIntent only fixes the target class, so callers pass just the context, the files and
 * the start position. The base activity drives everything else.
 */
package com.ralvevex.newapp12653.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.View
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.OnePageLimitViewPager

import kotlin.jvm.JvmStatic

import me.relex.circleindicator.CircleIndicator

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    companion object {

        @JvmStatic fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    EssentialFullscreenImageGalleryActivity::class.java)
        }

    }

    /**
     * With more than one item, the dim backing is shown and the dots are bound to the pager;
     * otherwise the backing is hidden.
     */
    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        if (itemsCount > 1) {
            val indicatorBackground = findViewById<View>(R.id.dimIndicatorBackground)
            indicatorBackground.setVisible(true)
            val indicator = findViewById<CircleIndicator>(R.id.indicator)
            val viewPager = findViewById<OnePageLimitViewPager>(R.id.viewPager)
            // setViewPager makes the dots follow page changes and take their count from the
            // pager's adapter.
            indicator.setViewPager(viewPager)
        } else {
            val indicatorBackground = findViewById<View>(R.id.dimIndicatorBackground)
            indicatorBackground.setVisible(false)
        }
        // Replaces the back button listener set in onCreate with one that also calls
        // onBackPressed.
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
        val indicator = findViewById<CircleIndicator>(R.id.indicator)
        // Lets the dots redraw when the adapter reports data changes.
        pagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
    }

    override fun getLayoutId() = R.layout.activity_fullscreen_image_gallery_essential

}
