/*
 * Shows a feed post that carries a booking: a photo, a service description and a book-now button.
 * init looks up the views, and bindModel fills them from the model and attaches click handlers.
 * Subclasses set up the button and fill in price and duration.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.feed.NewsPostBooking

abstract class BaseFeedBookingView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var photoView: ImageView
    /**
     * Nullable because the layout may lack media_container; every use goes through ?.
     */
    protected var mediaContainer: CardView? = null
    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView

    /**
     * bindModel uses the lateinit views set here, so calling it before init throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
        mediaContainer = findViewById(R.id.media_container)
    }

    protected abstract fun initBookNowButton()

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // This runs before the click listener below is attached, so any listener a subclass sets
        // on bookNowView is replaced.
        initBookNowButton()

        // Throws NullPointerException for a model without a booking.
        val booking = model.booking!!
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(photoView, booking.imageName, R.drawable.image_placeholder) {
            // The callback gets false when the download fails, and then the whole media card is
            // hidden.
            if (!it)
                mediaContainer?.visibility = View.GONE
        }

        serviceDescriptionView.text = booking.description

        setPriceDurationValues(booking)

        // A null isDeleted counts as not deleted, so the button stays visible.
        if (model.booking?.isDeleted == true)
            bookNowView.visibility = View.GONE
        else
            bookNowView.visibility = View.VISIBLE

        bookNowView.setOnClickListener {
            // appointmentId is checked only on click, so a null value throws at that moment.
            menuController.navigationController.goBookingCalendar(booking.appointmentId!!, "", ArrayList())
        }
        photoView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(photoView, booking.imageName!!)
        }
    }

    /**
     * Each subclass fills its own price and duration views from the booking.
     */
    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)

}
