/*
 * Plays one server video full screen, entered with a shared-element transition. start packs the
 * image and video names into the intent and opens this screen with a scene transition bound to the
 * tapped ImageView. onCreate loads the image into the view that shares the transition name, builds
 * an ExoPlayer for the video's URL and starts playback at once. It then hides the image and the
 * play button. A tap on the player view pauses playback and shows the play button, and a tap on
 * the button resumes. onPause pauses playback as well, and onDestroy releases the player.
 */
package com.ralvevex.newapp12653.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.videoUrl

/**
 * Plays one server video full screen: its preview first, then the video, which starts at once; a
 * tap on the play button pauses and resumes it.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    /**
     * Kept so that onPause and onDestroy can reach the player. It is null before onCreate builds
     * the player and after release.
     */
    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_video)
        val preview = findViewById<ImageView>(R.id.photo)
        val playButton = findViewById<View>(R.id.play_button)
        // Uses the same transition name that start passes to makeSceneTransitionAnimation, so the
        // tapped image animates into this view.
        ViewCompat.setTransitionName(preview, getString(R.string.transition_name_photo))
        imageDownloader.downloadArtyGeekImage(preview, intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }

        val newPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        // The user agent for the HTTP requests is built from applicationInfo.name. An empty string
        // is used when that name is null.
        val factory = DefaultDataSourceFactory(this, Util.getUserAgent(this, applicationInfo.name ?: ""))
        // The video name extra must be present; without it the !! throws before the player is
        // prepared.
        newPlayer.prepare(ExtractorMediaSource.Factory(factory)
                .createMediaSource(Uri.parse(videoUrl(intent.getStringExtra(VIDEO_NAME_EXTRA)!!))))
        findViewById<PlayerView>(R.id.player_view).player = newPlayer
        player = newPlayer
        newPlayer.playWhenReady = true
        // The preview is hidden as soon as playback is requested, so it mostly serves as the
        // target of the entry transition.
        preview.setVisible(false)
        playButton.setVisible(false)
        // Resumes playback and hides the button again, the reverse of the player-view tap below.
        playButton.setOnClickListener { newPlayer.playWhenReady = true; playButton.setVisible(false) }
        findViewById<View>(R.id.player_view).setOnClickListener {
            newPlayer.playWhenReady = false
            playButton.setVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
        // Leaving the screen also shows the play button, so playback stays paused on return until
        // the button is tapped.
        findViewById<View>(R.id.play_button).setVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources. The field is then cleared so that a later onPause finds no
        // player.
        player?.release()
        player = null
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, options.toBundle())
        }
    }
}
