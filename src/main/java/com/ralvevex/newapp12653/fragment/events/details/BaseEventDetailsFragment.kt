/*
 * Shows one event fetched by id and lets the user switch their subscription to it. onViewCreated
 * builds the presenter and requests the event. onEventReceived stores the event, reveals the
 * hidden content and fills in the fields. A subscribe tap sends the opposite of the stored state,
 * and onSubscriptionChanged updates the stored flag and count. Subclasses supply the layout and
 * decide how the title is shown.
 */
package com.ralvevex.newapp12653.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.maps.MapActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatEventPeriod
import com.ralvevex.newapp12653.util.toast.showErrorToast

/**
 * One event: picture, title, time, place (a tap shows it on the map), description, subscribers,
 * and the subscribe / unsubscribe button (sign-in first when nobody is logged in).
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        /**
         * The key under which createArguments stores the id and from which eventId reads it back.
         */
        const val EVENT_ID_EXTRA = "EVENT_ID_EXTRA"

        @JvmStatic
        protected fun createArguments(eventId: Long) = Bundle().apply { putLong(EVENT_ID_EXTRA, eventId) }
    }

    protected lateinit var menuController: MenuController
    private lateinit var presenter: EventDetailsContract.Presenter
    /**
     * Null until onEventReceived runs, so taps on the location or the subscribe button do nothing
     * before then.
     */
    private var event: Event? = null

    private val content: View by view(R.id.event_content)
    private val image: ImageView by view(R.id.event_image)
    private val title: TextView by view(R.id.event_title)
    private val time: TextView by view(R.id.event_time)
    private val location: TextView by view(R.id.event_location)
    private val description: TextView by view(R.id.event_description)
    private val subscribers: TextView by view(R.id.event_subscribers)
    private val subscribeButton: Button by view(R.id.event_subscribe)

    /**
     * Read from arguments on every access. It throws if arguments is null and gives 0 if the key
     * is missing.
     */
    private val eventId: Long
        get() = arguments!!.getLong(EVENT_ID_EXTRA)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setTitle(title: String?)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting activity must implement MenuController, or this cast throws.
        menuController = activity as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter is lateinit, so getPresenter throws until this line has run.
        presenter = EventDetailsPresenter(this, menuController)
        menuController.mainTemplate.initButton(subscribeButton, menuController)
        // The content stays hidden until the first event arrives.
        content.setVisible(false)
        location.setOnClickListener { event?.let { MapActivity.showLocation(context!!, it.location) } }
        subscribeButton.setOnClickListener { onSubscribeClicked() }
        presenter.requestEvent(eventId)
    }

    private fun onSubscribeClicked() {
        val event = event ?: return
        // With no stored token the user is sent to sign-in, no request goes out and the button
        // stays enabled.
        if (!menuController.accountManager.isTokenExist()) {
            menuController.navigationController.goLoginSignIn()
            return
        }
        // The button stays disabled until the presenter reports success or an error, so repeated
        // taps cannot send overlapping requests.
        subscribeButton.isEnabled = false
        // Asks for the opposite of the current state, so a subscribed user sends false and an
        // unsubscribed one sends true.
        presenter.changeSubscription(event.id, !event.isSubscribed)
    }

    override fun onEventReceived(event: Event) {
        this.event = event
        content.setVisible(true)
        setTitle(event.title)
        menuController.imageDownloader.downloadArtyGeekImage(image, event.image, R.drawable.ic_event_placeholder)
        title.text = event.title
        time.text = formatEventPeriod(event.startDate, event.endDate)
        location.text = event.location.address
        description.text = event.description
        showSubscription(event)
    }

    private fun showSubscription(event: Event) {
        // The subscriber count is formatted into the EVENT_SUBSCRIBERS string, and the button
        // label follows isSubscribed.
        subscribers.text = getString(R.string.EVENT_SUBSCRIBERS, event.amountOfSubscribers)
        subscribeButton.setText(if (event.isSubscribed) R.string.EVENT_UNSUBSCRIBE else R.string.EVENT_SUBSCRIBE)
    }

    override fun onEventError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onSubscriptionChanged(isSubscribed: Boolean) {
        subscribeButton.isEnabled = true
        event?.let {
            // The count changes only when the state actually flips. For example, 5 subscribers
            // while not subscribed, then success with true, gives 6, and a repeated true leaves it
            // at 6.
            if (it.isSubscribed != isSubscribed) it.amountOfSubscribers += if (isSubscribed) 1 else -1
            it.isSubscribed = isSubscribed
            showSubscription(it)
        }
    }

    override fun onSubscriptionError(errorId: Int?, errorMsg: String?) {
        subscribeButton.isEnabled = true
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter = presenter
}
