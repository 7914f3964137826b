/*
 * An abstract, read-only OpenGraph preview that inflates the layout its subclass names and hides
 * itself when there is no model. A click anywhere on the view builds an ACTION_VIEW intent from
 * the URL shown in the link text. The intent is started only when the package manager reports an
 * activity for it. Clicks on the photo can be routed to a separate listener.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.LayoutRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.squareup.picasso.Picasso

abstract class BaseOgiView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private var photoView: ImageView
    private var titleView: TextView
    private var descriptionView: TextView
    private var linkView: TextView

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * As with any superclass init, getLayoutId is called here before subclass fields exist, so
     * overrides should return a constant.
     */
    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        // The click reads the URL back from the link view rather than from a stored model, so it
        // opens whatever was bound last.
        setOnClickListener(::startActivity)
    }

    // Opens the link only when some activity can handle it
    private fun startActivity(root: View) {
        // Uri.parse does not validate its input; text that no app accepts gives an empty activity
        // list, and the click does nothing.
        val uri = Uri.parse(linkView.text.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // takeIf turns an empty list into null, so ?.apply skips the start instead of letting
        // startActivity throw for a missing handler.
        context.packageManager.queryIntentActivities(intent, 0).takeIf { it.size > 0 }?.apply {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        // With a null model only the visibility changes, and the views keep the texts and image
        // from the previous bind.
        setVisible(model != null)
        model?.run {
            titleView.text = this.title
            descriptionView.text = this.description
            linkView.text = this.url
            // A null image leaves the placeholder showing.
            Picasso.with(context)
                    .load(this.image)
                    .placeholder(R.drawable.image_placeholder)
                    .into(photoView)
        }
    }

    /**
     * A clickable photo takes its own taps, so taps on it no longer reach the root listener that
     * opens the link.
     */
    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener(listener)
    }
}
