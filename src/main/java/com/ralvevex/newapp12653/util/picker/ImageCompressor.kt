package com.ralvevex.newapp12653.util.picker

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import java.io.FileOutputStream
import timber.log.Timber

private val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
private const val MAX_WIDTH = 800f
private const val MAX_HEIGHT = 600f
private const val QUALITY = 80

/**
 * Decodes the image at inputImageUri and fits it within 800x600, keeping the aspect ratio, or
 * resizes it to requiredSize exactly. It then applies the EXIF rotation and writes a JPEG at
 * quality 80 to outputImageUri.
 */
fun compressImage(context: Context, inputImageUri: String, outputImageUri: String, requiredSize: Point?) {
    Timber.d("compressImage, inputImageUri $inputImageUri")
    val filePath = getRealPathFromURI(context, inputImageUri)
    var scaledBitmap: Bitmap?

    val options = BitmapFactory.Options()
    // Full decode of the source; outWidth and outHeight now hold the source size used for every
    // ratio below.
    val bmp: Bitmap? = BitmapFactory.decodeFile(filePath, options)

    var actualHeight = options.outHeight
    var actualWidth = options.outWidth

    if (requiredSize == null) {
        // max Height and width values of the compressed image is taken as 800x600

        val imgRatio = if (actualHeight != 0) actualWidth.toFloat() / actualHeight else 1.0F
        val maxRatio = MAX_WIDTH / MAX_HEIGHT

        // width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
            when {
                // Taller than 4:3, so height is capped. Example: 1200x1600 (ratio 0.75) becomes
                // 450x600.
                imgRatio < maxRatio -> {
                    actualWidth = (MAX_HEIGHT / actualHeight * actualWidth).toInt()
                    actualHeight = MAX_HEIGHT.toInt()
                }
                // Wider than 4:3, so width is capped. Example: 2000x1000 (ratio 2.0) becomes
                // 800x400.
                imgRatio > maxRatio -> {
                    actualHeight = (MAX_WIDTH / actualWidth * actualHeight).toInt()
                    actualWidth = MAX_WIDTH.toInt()
                }
                else -> {
                    actualHeight = MAX_HEIGHT.toInt()
                    actualWidth = MAX_WIDTH.toInt()
                }
            }
        }
    } else {
        // Used as given, so a requiredSize with a different aspect ratio stretches the image.
        actualWidth = requiredSize.x
        actualHeight = requiredSize.y
    }

    // setting inSampleSize value allows to load a scaled down version of the original image
    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

    options.inJustDecodeBounds = false

    // this options allow android to claim the bitmap memory if it runs low on memory
    options.inPurgeable = true
    options.inInputShareable = true
    options.inTempStorage = ByteArray(16 * 1024)

    scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

    bmp!!.let { bmpFinal ->
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        val canvas = Canvas(scaledBitmap!!)
        canvas.matrix = scaleMatrix
        canvas.drawBitmap(bmpFinal, middleX - bmpFinal.width / 2, middleY - bmpFinal.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

        // check the rotation of the image and display it properly
        val exif: ExifInterface = ExifInterface(filePath)

        val orientation: Int = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0)
        val matrix = Matrix()
        // Any other orientation value leaves the matrix as identity, and the copy below stays
        // unrotated.
        when (orientation) {
            6 -> {
                matrix.postRotate(90f)
            }
            3 -> {
                matrix.postRotate(180f)
            }
            8 -> {
                matrix.postRotate(270f)
            }
        }
        // Rotation comes after scaling, so a 90 or 270 turn makes an 800x600 result 600x800.
        scaledBitmap = Bitmap.createBitmap(scaledBitmap!!, 0, 0,
                scaledBitmap!!.width, scaledBitmap!!.height, matrix,
                true)
    }

    // outputImageUri is used as a plain filesystem path, not parsed as a URI.
    FileOutputStream(outputImageUri).use { out ->
        // write the compressed bitmap at the destination specified by filename.
        scaledBitmap!!.compress(COMPRESS_FORMAT, QUALITY, out)
    }
}

/**
 * Takes the file path from the DATA column of the first row. When the resolver returns no cursor,
 * it falls back to the URI's own path. Throws when neither yields a path.
 */
private fun getRealPathFromURI(context: Context, contentURI: String): String {
    val contentUri = Uri.parse(contentURI)
    var res: String?
    val cursor: Cursor? = context.contentResolver.query(contentUri, null, null, null, null)
    if (cursor == null) {
        res = contentUri.path
    } else {
        res = cursor.use {
            it.moveToFirst()
            val idx: Int = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            it.getString(idx)
        }
    }
    return res!!
}

/**
 * Returns a sample divisor that keeps the sampled pixel count at most twice the requested count.
 * Example: 1000x1000 for 800x600 gives ratios 1 and 2, so min 1. Then 1,000,000 > 960,000 raises
 * it to 2.
 */
private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {

        // Calculate ratios of height and width to requested height and width
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

        // Choose the smallest ratio as inSampleSize value, this will guarantee
        // a final image with both dimensions larger than or equal to the
        // requested height and width.
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }

    val totalPixels = (width * height).toFloat()

    // Anything more than 2x the requested pixels we'll sample down further
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    var inSampleSize2 = inSampleSize
    // Also lifts a rounded ratio of 0 to at least 1, since dividing by zero exceeds any cap.
    while (totalPixels / (inSampleSize2 * inSampleSize2) > totalReqPixelsCap) {
        inSampleSize2++
    }

    return inSampleSize2
}
