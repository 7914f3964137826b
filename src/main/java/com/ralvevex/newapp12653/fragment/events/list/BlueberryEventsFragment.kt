/*
 * Gives the events list its Blueberry layout and a toolbar that shows the section title.
 */
package com.ralvevex.newapp12653.fragment.events.list

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/** Events list of the Essential (Blueberry) look. */
class BlueberryEventsFragment : BaseEventsFragment() {

    companion object {
        fun newInstance() = BlueberryEventsFragment()
    }

    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun getLayoutRes() = R.layout.fragment_events_blueberry

    /**
     * The toolbar is styled before the base onViewCreated starts the first events request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, null)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Called from the base onResume with the configured EVENTS title or the default one.
     */
    override fun setTitle(title: String) {
        toolbar.title = title
    }
}
