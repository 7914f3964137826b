/*
 * Names the gallery file whose like is toggled.
 */
package com.ralvevex.newapp12653.model.gallery

data class ToggleAlbumItemLikeModel(val albumFileId: Int)
