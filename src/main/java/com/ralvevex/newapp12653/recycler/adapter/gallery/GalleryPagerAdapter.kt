/*
 * Binds each album file to a full-width page. The page's image view gets the same transition name
 * as the file's grid cell, its zoom is reset and zooming is turned on only for pictures. The page
 * then loads the picture, or the video's thumbnail. Zoom changes go straight to scrollCallback.
 * transitionCallback fires once per adapter, from the first load result of any bound page.
 */
package com.ralvevex.newapp12653.recycler.adapter.gallery

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.gallery.AlbumFileType
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.TouchImageView

/**
 * Full-width pages of album files: a zoomable picture, or a video preview whose play button opens
 * the full-screen player. scrollCallback(true) while a picture is zoomed (paging off);
 * transitionCallback once the first page's picture has loaded (or failed).
 */
class GalleryPagerAdapter(private val menuController: MenuController,
                          private val scrollCallback: (Boolean) -> Unit,
                          private val transitionCallback: (Boolean) -> Unit) : RecyclerView.Adapter<GalleryPagerAdapter.PageHolder>() {

    private val items = mutableListOf<AlbumFile>()
    /**
     * Set by the first finished load, so later pages and rebinds never call transitionCallback
     * again.
     */
    private var transitionReported = false

    /**
     * Appends only; earlier files are never cleared.
     */
    fun addAll(files: List<AlbumFile>) {
        items.addAll(files)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_pager, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val file = items[position]
        val isVideo = file.type == AlbumFileType.VIDEO
        ViewCompat.setTransitionName(holder.preview, transitionName(file))
        // A recycled holder may still carry another page's zoom, so the zoom is reset before the
        // new file is shown.
        holder.preview.resetZoom()
        holder.preview.onZoomChanged = scrollCallback
        holder.play.setVisible(isVideo)
        // Video pages keep a fixed preview; only pictures can be zoomed.
        if (isVideo) holder.preview.disableZooming() else holder.preview.enableZooming()
        // Videos load their thumbnail and pictures load the file itself; the load result flag is
        // what reaches transitionCallback.
        menuController.imageDownloader.downloadArtyGeekImage(holder.preview, if (isVideo) file.thumbnail else file.fileName,
                R.drawable.image_placeholder_black, null) {
            if (!transitionReported) {
                transitionReported = true
                transitionCallback(it)
            }
        }
        holder.play.setOnClickListener {
            // Passes along the preview view, which carries the transition name set above.
            menuController.navigationController.goVideoFullScreen(holder.preview, file.thumbnail, file.fileName)
        }
    }

    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val preview: TouchImageView = itemView.findViewById(R.id.preview)
        val play: View = itemView.findViewById(R.id.play_button)
    }
}
