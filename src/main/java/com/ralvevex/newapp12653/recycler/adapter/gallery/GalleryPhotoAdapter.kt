package com.ralvevex.newapp12653.recycler.adapter.gallery

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.gallery.AlbumFileType
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * Grid of album files (a video shows its preview with a play mark). itemSizes, when given, sets
 * each cell's size (the staggered grid); onItemClick gets the position.
 */
class GalleryPhotoAdapter(private val menuController: MenuController,
                          private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<GalleryPhotoAdapter.PhotoHolder>() {

    private val files = mutableListOf<AlbumFile>()
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    fun setItems(items: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        files.clear()
        files.addAll(items)
        this.itemSizes = itemSizes
        notifyDataSetChanged()
    }

    override fun getItemCount() = files.size

    override fun getItemId(position: Int) = files[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_photo, parent, false))

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val file = files[position]
        itemSizes?.getOrNull(position)?.let {
            holder.imageView.layoutParams = holder.imageView.layoutParams.apply { height = it.height }
        }
        val isVideo = file.type == AlbumFileType.VIDEO
        // The same name as the pager page of this file, for the shared-element transition.
        ViewCompat.setTransitionName(holder.imageView, transitionName(file))
        holder.play.setVisible(isVideo)
        menuController.imageDownloader.downloadArtyGeekImage(holder.imageView,
                if (isVideo) file.thumbnail else file.fileName, R.drawable.image_placeholder)
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition) }
    }

    class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val play: View = itemView.findViewById(R.id.play_button)
    }
}

/** Transition name shared by a file's grid cell and its pager page. */
fun transitionName(file: AlbumFile) = "gallery_item_${file.id}"
