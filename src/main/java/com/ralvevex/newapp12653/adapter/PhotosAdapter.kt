/*
 * Builds one pager page per attachment and chooses what to show by the attachment type: plain
 * images, videos with a play button, and hosted videos set up in a web view, with a placeholder
 * for any other type. Clicking an image reports the image view and the current page to the
 * optional listener. The play button scale animation runs only once, for the first video page
 * instantiated. showPlayButtonAnimation and instantiateItem can be called in either order, and
 * they meet through the pending runnable and the flag.
 */
package com.ralvevex.newapp12653.adapter

import android.content.Context
import android.os.Build
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.VideoHostingView
import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * This becomes true on the first VIDEO page built, so later video pages never get the pending
     * animation.
     */
    private var isFirstInstantiated = false
    // Set when the animation is requested before the video page is instantiated
    private var shouldShowPendingAnimation: Boolean = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButtonContainer = itemView.findViewById<View>(R.id.play_button_container)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = itemView.findViewById<ViewFlipper>(R.id.viewFlipper)
        val webViewContainer = itemView.findViewById<VideoHostingView>(R.id.webViewContainer)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only page 0 carries the shared product image transition name; every other page gets
            // a different fixed name.
            val transitionName = if (position == 0) container.resources.getString(R.string.transition_name_product_image) else "dummy_transition"
            imageView.transitionName = transitionName
        }

        val file = files[position]
        when (file.type) {
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                // If showPlayButtonAnimation was called before this page existed, the flag is
                // already set and the animation runs now. Otherwise the runnable waits until that
                // method is called.
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation!!.run()
                        pendingPlayButtonAnimation = null
                    }
                }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imageView)
            }

            ServerAttachmentType.YOUKU, ServerAttachmentType.YOUTUBE -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                // The flipper moves to its next child before the hosted video is set up. A null
                // url leaves the web view unset, while the preview image and play button still
                // show.
                viewFlipper.showNext()
                file.url?.let {
                    webViewContainer.setupWebView(it, file.type)
                }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imageView)
            }

            ServerAttachmentType.IMAGE -> {
                instantiateImageType(file, imageView)
            }

            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }
        // Each page view is added at index 0 and returned as the page key, which isViewFromObject
        // compares by identity.
        container.addView(itemView, 0)
        return itemView
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        // The click handler reads viewPager.currentItem when the click happens, rather than the
        // position this page was built for.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, file.imageName, R.drawable.image_placeholder)
        imageView.setOnClickListener {
            onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem)
        }
    }

    /**
     * If the runnable exists, it runs once and is cleared. If not, the request is remembered until
     * the first video page is instantiated.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation!!.run()
            pendingPlayButtonAnimation = null
        } else {
            shouldShowPendingAnimation = true
        }
    }

    override fun getCount(): Int {
        return files.size
    }

    /**
     * Each page key is its own view, so removing it from the container is enough.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    private class PlayButtonAnimationRunnable(private val playButtonContainer: View) : Runnable {

        /**
         * The button starts at zero scale and is made visible first; the scale-up animation is
         * posted so that it runs after that change is applied.
         */
        override fun run() {
            playButtonContainer.scaleX = 0f
            playButtonContainer.scaleY = 0f
            playButtonContainer.visibility = View.VISIBLE
            playButtonContainer.post {
                playButtonContainer.animate().scaleX(1f).scaleY(1f)
            }
        }
    }
}
