/*
 * Gives the event details screen its Blueberry layout and a toolbar that shows the event title.
 */
package com.ralvevex.newapp12653.fragment.events.details

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/** Event details of the Essential (Blueberry) look. */
class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        /**
         * Passes the id through createArguments so that the base class's eventId can read it.
         */
        fun newInstance(eventId: Long) = BlueberryEventDetailsFragment().apply {
            arguments = createArguments(eventId)
        }
    }

    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutRes() = R.layout.fragment_event_details_blueberry

    /**
     * The toolbar is set up before the base onViewCreated requests the event, so it is ready when
     * setTitle is called on arrival.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, null)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setTitle(title: String?) {
        toolbar.title = title
    }
}
