/*
 * Shows one gallery file as a picture. For a video it loads the thumbnail and shows the play mark;
 * otherwise it loads the file itself, in both cases through the image downloader reached from
 * menuController. A tap on the picture opens the full-screen image or video through
 * menuController's navigation controller. The heart view is exposed as animatedLikeView for the
 * like animation.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.gallery.AlbumFileType
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.util.AnimatedLikeViewProvider
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * Header card of the comments screen of a gallery file: the picture (or the video's preview with a
 * play mark) and the heart shown when it gets liked. menuController must be set before bindModel.
 */
class CommentGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    /**
     * Read on every bindModel call and on every tap, so using either before this is set throws.
     */
    lateinit var menuController: MenuController
    private val photoView: ImageView
    private val playView: ImageView
    override val animatedLikeView: ImageView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_comment_gallery, this)
        photoView = findViewById(R.id.photo)
        playView = findViewById(R.id.play_button)
        animatedLikeView = findViewById(R.id.animated_like)
    }

    fun bindModel(albumFile: AlbumFile) {
        val isVideo = albumFile.type == AlbumFileType.VIDEO
        playView.setVisible(isVideo)
        val imageName = if (isVideo) albumFile.thumbnail else albumFile.fileName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, R.drawable.image_placeholder)
        photoView.setOnClickListener {
            // A file without fileName cannot be opened full screen, so the tap does nothing. The
            // listener captures this albumFile, and each bindModel call replaces it.
            val fileName = albumFile.fileName ?: return@setOnClickListener
            if (isVideo) menuController.navigationController.goVideoFullScreen(photoView, albumFile.thumbnail, fileName)
            else menuController.navigationController.goImageFullScreen(photoView, fileName)
        }
    }
}
