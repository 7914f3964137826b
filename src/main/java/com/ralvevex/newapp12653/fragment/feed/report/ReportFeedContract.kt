/*
 * Defines the report screen's contract: the presenter takes a ReportModel to submit, and the view
 * is told of success or of an error, given as a string resource id or a message.
 */
package com.ralvevex.newapp12653.fragment.feed.report

import android.support.annotation.StringRes
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.feed.ReportModel

interface ReportFeedContract {
    abstract class Presenter : BasePresenter() {
        abstract fun reportFeed(report: ReportModel)
    }

    interface View : OnDrawerOptionEnabled {
        fun onReportFeedSuccess()
        fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
