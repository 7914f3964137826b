package com.ralvevex.newapp12653.recycler.holder.feed

import android.net.Uri
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.model.feed.firstFileName
import com.ralvevex.newapp12653.util.videoUrl
import com.ralvevex.newapp12653.view.feed.BaseFeedVideoView

/**
 * Plays the video of one feed video view: the play button prepares the post's video in the player
 * and starts it (a second tap pauses it); the full-screen button runs the given action.
 */
class VideoViewController(private val menuController: MenuController,
                          private val videoView: BaseFeedVideoView) {

    var model: FeedModel? = null
    private var player: SimpleExoPlayer? = null
    private var dataSourceFactory: DataSource.Factory? = null

    fun setExoPlayer(player: SimpleExoPlayer, dataSourceFactory: DataSource.Factory, onFullScreenClicked: () -> Unit) {
        this.player = player
        this.dataSourceFactory = dataSourceFactory
        videoView.playerView.player = player
        videoView.previewView.setVisible(true)
        videoView.playButton.setOnClickListener { togglePlay() }
        videoView.fullScreenButton.setOnClickListener { pause(); onFullScreenClicked() }
    }

    private fun togglePlay() {
        val player = player ?: return
        val videoName = model?.firstFileName() ?: return
        val uri = Uri.parse(videoUrl(videoName))
        // The player may be shared by several posts: it is prepared again when it holds another video.
        if (player.source?.uri != uri) {
            player.prepare(ExtractorMediaSource.Factory(dataSourceFactory!!).createMediaSource(uri))
            player.playWhenReady = true
        } else {
            player.playWhenReady = !player.playWhenReady
        }
        videoView.previewView.setVisible(!player.playWhenReady)
    }

    fun pause() {
        player?.playWhenReady = false
    }

    fun release() {
        player?.release()
        player = null
    }
}
