package com.ralvevex.newapp12653.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.newapp12653.model.gallery.AlbumFileType
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * A photo or video of a gallery album. fileName is the image (or video) file on the server,
 * thumbnail the preview image of a video.
 */
@Parcelize
data class AlbumFile(val id: Int,
                     val albumId: Int?,
                     val type: AlbumFileType,
                     val fileName: String,
                     val thumbnail: String?,
                     var isLiked: Boolean,
                     var amountOfLikes: Int,
                     var amountOfComments: Int) : Parcelable, Serializable
