/*
 * Declares image loading into ImageView targets or as Drawable callbacks. Loads can use image
 * names, local files or plain URLs, with optional placeholder and error drawable resources. There
 * are also variants for resizing, crop modes and prefetching. The listener on the first method
 * receives a Boolean when loading finishes.
 */
package com.ralvevex.newapp12653.component.network

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.ImageView
import java.io.File

interface ImageDownloader {
    fun downloadArtyGeekImage(target: ImageView, imageName: String?, @DrawableRes placeholderId: Int? = null,
                              @DrawableRes errorResId: Int? = null, onLoadFinishedListener: ((Boolean) -> Unit)? = null)

    fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView)

    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    fun prefetchArtyGeekImage(imageName: String?)

    fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView)

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView)
}
