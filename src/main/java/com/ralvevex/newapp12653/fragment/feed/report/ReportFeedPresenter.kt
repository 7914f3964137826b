/*
 * Forwards a report to the feed repository taken from the MenuController, passing the inherited
 * job and the view's success and error methods as callbacks.
 */
package com.ralvevex.newapp12653.fragment.feed.report

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.feed.ReportModel

internal class ReportFeedPresenter(
        private val view: ReportFeedContract.View,
        menuController: MenuController) : ReportFeedContract.Presenter() {

    private val feedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, job, view::onReportFeedSuccess, view::onReportFeedError)
    }
}
