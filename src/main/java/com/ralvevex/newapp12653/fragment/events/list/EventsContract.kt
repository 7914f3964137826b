package com.ralvevex.newapp12653.fragment.events.list

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.event.EventsResponseModel

interface EventsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /** isPagination: the page follows the shown events instead of replacing them. */
        fun onEventsReceived(response: EventsResponseModel, isPagination: Boolean)

        fun onEventsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /** GET AppEvent: the first page for a null lastEventId, else the events after it. */
        abstract fun requestEvents(lastEventId: Long?)
    }
}
