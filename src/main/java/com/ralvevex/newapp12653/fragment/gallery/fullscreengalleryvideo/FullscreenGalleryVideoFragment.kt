/*
 * Shows one gallery video as a preview image with a play button, and plays it with ExoPlayer only
 * once the button is pressed. The player is built on the first press and kept in player, so later
 * presses reuse it. pause stops playback and shows the button again whenever the page becomes
 * invisible or the fragment pauses. onDestroyView releases the player and clears the field, so the
 * first press on a new view builds a fresh one.
 */
package com.ralvevex.newapp12653.fragment.gallery.fullscreengalleryvideo

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.videoUrl

/**
 * One video page of the full-screen gallery: the preview with a play button; play starts the
 * video, and leaving the page pauses it.
 */
class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var baseContract: BaseContract
    private lateinit var file: GeekFile
    private var player: SimpleExoPlayer? = null

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // The host activity must implement BaseContract, which supplies the image downloader used
        // for the preview.
        baseContract = activity!!.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The file comes only from the arguments set by newInstance, so a fragment made any other
        // way fails here.
        file = arguments!!.getParcelable(FILE_EXTRA)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_fullscreen_gallery_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preview = view.findViewById<ImageView>(R.id.photo)
        val playButton = view.findViewById<View>(R.id.play_button)
        baseContract.imageDownloader.downloadArtyGeekImage(preview, file.imageName, R.drawable.image_placeholder_black)
        playButton.setOnClickListener {
            // If the file has no video name, the button does nothing.
            val videoName = file.videoName ?: return@setOnClickListener
            val context = context!!
            // The media source points at videoUrl of the video name. The player is attached to the
            // PlayerView before it is stored, so a second press only resumes it.
            val newPlayer = player ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also {
                val factory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name ?: ""))
                it.prepare(ExtractorMediaSource.Factory(factory).createMediaSource(Uri.parse(videoUrl(videoName))))
                view.findViewById<PlayerView>(R.id.player_view).player = it
                player = it
            }
            newPlayer.playWhenReady = true
            // Both the button and the preview are hidden, leaving the player view visible; pause
            // brings back only the button.
            playButton.setVisible(false)
            preview.setVisible(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) pause()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    private fun pause() {
        player?.playWhenReady = false
        view?.findViewById<View>(R.id.play_button)?.setVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        player = null
    }

    companion object {
        private const val FILE_EXTRA = "FILE_EXTRA"

        @JvmStatic
        fun newInstance(file: GeekFile) = FullscreenGalleryVideoFragment().apply {
            arguments = Bundle().apply { putParcelable(FILE_EXTRA, file) }
        }
    }
}
