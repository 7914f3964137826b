/*
 * Shows one server image full screen, zoomable, as the target of a shared-element transition.
 * start puts the image name in the intent and opens this screen with a scene transition bound to
 * the tapped ImageView. onCreate gives the TouchImageView the same transition name and loads the
 * image into it, with a black placeholder.
 */
package com.ralvevex.newapp12653.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.ViewCompat
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.view.TouchImageView

/**
 * One server image full screen, zoomable, entered with a shared-element transition from the
 * tapped picture.
 */
class FullscreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        val image = findViewById<TouchImageView>(R.id.touchImage)
        // The name must match the one used in start; without a match the transition has no target
        // view.
        ViewCompat.setTransitionName(image, getString(R.string.transition_name_photo))
        // The image name comes from the extra that start sets.
        imageDownloader.downloadArtyGeekImage(image, intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            // Read back in onCreate under the same IMAGE_NAME_EXTRA key.
            val intent = Intent(activity, FullscreenImageActivity::class.java).putExtra(IMAGE_NAME_EXTRA, imageName)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, options.toBundle())
        }
    }
}
