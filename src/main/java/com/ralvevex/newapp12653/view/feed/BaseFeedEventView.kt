/*
 * Base for event cards. init looks up the photo, description, details button and location views.
 * bindModel fills them from the model's event and wires taps to event details, the map and the
 * full-screen image. Subclasses supply placeholderId and initDetailsButton, which bindModel calls
 * right after the base binding.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.maps.MapActivity
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView(context: Context,
                                 attrs: AttributeSet? = null,
                                 defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    /**
     * Assigns the lateinit views that bindModel reads, so this must run before any bind.
     */
    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    protected abstract val placeholderId: Int

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        initDetailsButton()

        // The !! throws NullPointerException when the model carries no event.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description

        // With no image name, FIT_CENTER is used. Otherwise CENTER_CROP fills the frame.
        imageView.scaleType = if (eventModel.image.isNullOrEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, placeholderId)

        detailsButton.setOnClickListener {
            menuController.navigationController.goEventDetails(eventModel.id)
        }
        locationView.setOnClickListener {
            MapActivity.showLocation(context, eventModel.location)
        }

        imageView.setOnClickListener {
            // Reads feedModel at tap time rather than the bound parameter. The tap does nothing
            // when there is no file name.
            feedModel.firstFileName()?.let {
                menuController.navigationController.goImageFullScreen(imageView, it)
            }
        }
    }

    abstract fun initDetailsButton()
}
