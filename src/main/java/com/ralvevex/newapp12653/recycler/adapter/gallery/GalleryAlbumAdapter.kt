/*
 * Holds the album list and binds each row with the album's name, a plural file-count string and a
 * cover loaded through the image downloader. The tap handler is set on each bind and opens that
 * album.
 */
package com.ralvevex.newapp12653.recycler.adapter.gallery

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.gallery.Album

/** Albums with their cover, name and file count; a tap opens the album. */
class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumAdapter.AlbumHolder>() {

    private val albums = mutableListOf<Album>()

    /**
     * isPagination = false replaces the albums and true appends the page; all rows are redrawn.
     */
    fun updateList(list: List<Album>, isPagination: Boolean) {
        if (!isPagination) albums.clear()
        albums.addAll(list)
        notifyDataSetChanged()
    }

    fun isEmpty() = albums.isEmpty()

    override fun getItemCount() = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AlbumHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_album, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = albums[position]
        holder.name.text = album.name
        // The count both picks the plural form and fills it: 1 gives the singular form, 5 gives
        // the plural form showing 5.
        holder.count.text = holder.itemView.resources.getQuantityString(R.plurals.GALLERY_FILES, album.amountOfFiles, album.amountOfFiles)
        menuController.imageDownloader.downloadArtyGeekImage(holder.cover, album.coverImageName, R.drawable.image_placeholder)
        // The listener captures the album of this bind, so a recycled row opens its new album.
        holder.itemView.setOnClickListener { menuController.navigationController.goGalleryAlbum(album) }
    }

    class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.album_cover)
        val name: TextView = itemView.findViewById(R.id.album_name)
        val count: TextView = itemView.findViewById(R.id.album_count)
    }
}
