/*
 * Implements ImageDownloader by loading images through Picasso. Image names become full server
 * URLs through imageUrl, while plain URLs and local files are loaded as given. A null or empty
 * name or URL never reaches Picasso: the method shows the placeholder, reports failure, or simply
 * returns. Drawable loads go through Target objects, which this class holds strongly until Picasso
 * reports success or failure.
 */
package com.ralvevex.newapp12653.component.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ralvevex.newapp12653.util.imageUrl
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File

/**
 * ImageDownloader over Picasso: image names are turned into file URLs of the app's server.
 */
class PicassoImageDownloader(context: Context) : ImageDownloader {

    /**
     * The application context keeps the downloader from holding an Activity; both Picasso.with and
     * the BitmapDrawable's resources use it.
     */
    private val appContext = context.applicationContext
    /**
     * A getter rather than a field: Picasso.with returns the process-wide singleton, so every call
     * yields the same instance.
     */
    private val picasso: Picasso get() = Picasso.with(appContext)
    // Picasso keeps weak references to targets, so the pending ones are held here.
    private val targets = HashSet<Target>()

    override fun downloadArtyGeekImage(target: ImageView, imageName: String?, placeholderId: Int?,
                                       errorResId: Int?, onLoadFinishedListener: ((Boolean) -> Unit)?) {
        if (imageName.isNullOrEmpty()) {
            placeholderId?.let { target.setImageResource(it) }
            // The listener still fires, with false, so a caller waiting on the result is not left
            // hanging when there is no name.
            onLoadFinishedListener?.invoke(false)
            return
        }
        val request = picasso.load(imageUrl(imageName!!))
        // The error image falls back to the placeholder. With errorResId null and placeholderId 5,
        // both are 5; with both null, neither is set.
        placeholderId?.let { request.placeholder(it) }
        (errorResId ?: placeholderId)?.let { request.error(it) }
        request.into(target, object : Callback {
            override fun onSuccess() { onLoadFinishedListener?.invoke(true) }
            override fun onError() { onLoadFinishedListener?.invoke(false) }
        })
    }

    override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
        picasso.load(localImage).placeholder(placeholderId).error(placeholderId).into(target)
    }

    override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
        // A missing name gets no callback at all, unlike downloadArtyGeekImage, so the caller
        // keeps whatever drawable it already has.
        if (imageName.isNullOrEmpty()) return
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                // The target is dropped on either outcome to release the strong reference;
                // onPrepareLoad leaves it in place because the load is still pending.
                targets.remove(this)
                callback(BitmapDrawable(appContext.resources, bitmap))
            }
            override fun onBitmapFailed(errorDrawable: Drawable?) { targets.remove(this) }
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
        // Added before load, because Picasso can answer synchronously from its memory cache. The
        // removal inside onBitmapLoaded then runs after the add, not before it, which would
        // otherwise leave the target held for good.
        targets.add(target)
        picasso.load(imageUrl(imageName!!)).into(target)
    }

    override fun prefetchArtyGeekImage(imageName: String?) {
        // fetch only warms Picasso's cache and shows nothing; a later load of the same name can
        // then be served without a new download.
        if (!imageName.isNullOrEmpty()) picasso.load(imageUrl(imageName!!)).fetch()
    }

    override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
        if (simpleImageUrl.isNullOrEmpty()) {
            target.setImageResource(placeholderId)
            return
        }
        picasso.load(simpleImageUrl).placeholder(placeholderId).error(placeholderId).into(target)
    }

    override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int,
                                              targetHeight: Int, target: ImageView) {
        if (imageName.isNullOrEmpty()) {
            target.setImageResource(placeholderId)
            return
        }
        // Scales until the image covers the box, then crops the overflow. For example, a 400x200
        // image into 100x100 scales to 200x100 and loses 50 pixels from each side.
        picasso.load(imageUrl(imageName!!)).resize(targetWidth, targetHeight).centerCrop()
                .placeholder(placeholderId).error(placeholderId).into(target)
    }

    override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int,
                                                                           target: ImageView) {
        // The placeholder is shown CENTER_INSIDE so it is not cropped. Only a successful load
        // switches to CENTER_CROP; after an error the view stays CENTER_INSIDE.
        target.scaleType = ImageView.ScaleType.CENTER_INSIDE
        if (imageName.isNullOrEmpty()) {
            target.setImageResource(placeholderId)
            return
        }
        target.setImageResource(placeholderId)
        picasso.load(imageUrl(imageName!!)).into(target, object : Callback {
            override fun onSuccess() { target.scaleType = ImageView.ScaleType.CENTER_CROP }
            override fun onError() {}
        })
    }
}
