/*
 * An abstract ConstraintLayout that inflates the layout its subclass names into itself and shows
 * one OpenGraph link preview, with a remove button. The init block finds the photo, title,
 * description, link and button_remove views, so every subclass layout is expected to contain those
 * ids. After construction, callers fill the views with bindModel and react to the remove button
 * through setOnDismissListener.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * This runs inside the superclass constructor, before subclass properties are initialized, so
     * getLayoutId overrides must not read the subclass's own fields.
     */
    init {
        initView()
    }

    private fun initView() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    /**
     * This can be called again to rebind; each call overwrites all three texts and starts a new
     * image load into the same photo view.
     */
    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // An empty image url is passed to Picasso as null so the placeholder is shown
        Picasso.with(context)
                .load(model.image.takeIf { !it.isNullOrEmpty() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * Only the latest listener is kept, because setting a click listener replaces the previous
     * one.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        cancelButton.setOnClickListener { listener.invoke() }
    }
}
