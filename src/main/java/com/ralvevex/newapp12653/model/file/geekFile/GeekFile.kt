/*
 * Models one server attachment (image or video name, size, url and type), read from JSON by Gson
 * and passed between Android components as a Parcelable. Identity rests only on the two names, so
 * files that differ just in url, size or type collapse into one in sets and map keys.
 */
package com.ralvevex.newapp12653.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.mediasize.MediaSize
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GeekFile @JvmOverloads constructor(
    @SerializedName("imageName")
    val imageName: String?,
    @SerializedName("videoName")
    val videoName: String? = null,
    @SerializedName("mediaSize")
    val mediaSize: MediaSize?,
    @SerializedName("url")
    val url: String? = "",
    @SerializedName("type")
    val type: ServerAttachmentType = ServerAttachmentType.IMAGE
) : Parcelable {

    // Two files are equal when their image and video names match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as GeekFile
        return imageName == other.imageName && videoName == other.videoName
    }

    override fun hashCode(): Int {
        // Mixes the same two names that equals compares, with null counted as 0, so equal files
        // always share a hash.
        return 31 * (imageName?.hashCode() ?: 0) + (videoName?.hashCode() ?: 0)
    }
}
