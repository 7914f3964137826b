/*
 * Whether an AlbumFile is a photo or a video.
 */
package com.ralvevex.newapp12653.model.gallery

enum class AlbumFileType {
    IMAGE, VIDEO
}
