/*
 * Shows a screen where the user picks one of three report reasons for a feed item and submits it.
 * newInstance puts the feed id in the arguments. onAttach takes the MenuController from the host
 * activity, and onViewCreated relies on it to style the toolbar, create the presenter and set up
 * the report button. A click checks that a reason is chosen and that a token exists, then starts
 * the button's progress and hands a ReportModel to the presenter. The presenter's success and
 * error callbacks update the button and, through the pending executor, show a toast; on success
 * they also pop the back stack.
 */
package com.ralvevex.newapp12653.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.feed.ReportModel
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton
import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    companion object {
        val TAG = ReportFeedFragment::class.java.simpleName!!
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id goes in the arguments bundle, which requestReportFeed reads when the report
         * is sent.
         */
        fun newInstance(feedId: Int): ReportFeedFragment = ReportFeedFragment().apply {
            arguments = Bundle().also { it.putInt(FEED_ID_EXTRA, feedId) }
        }
    }

    private lateinit var menuController: MenuController
    /**
     * This is lateinit and is assigned in onViewCreated, so getPresenter or a click handled before
     * that point would throw.
     */
    private lateinit var presenter: ReportFeedContract.Presenter

    /**
     * Must only be read while the view exists. The three buttons are looked up from the current
     * view on every read.
     */
    private val radioButtons: Array<AppCompatRadioButton> get() { return arrayOf<AppCompatRadioButton>(
            view!!.findViewById(R.id.reportOption1),
            view!!.findViewById(R.id.reportOption2),
            view!!.findViewById(R.id.reportOption3))
    }

    // Delays follow-up UI work until the report button has finished morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun isDrawerEnabled() = false

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.tag(TAG).v("onAttach")
        // This throws if no activity is passed. The controller it returns supplies the brand
        // colour, the account manager, navigation and the feed repository used later.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_report_feed, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBarView = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBarView)
        presenter = ReportFeedPresenter(this, menuController)
        initReportButton(view)
    }

    private fun initReportButton(parent: View) {
        parent.findViewById<CircularProgressButton>(R.id.reportButton).apply {
            setIndeterminateProgressMode(true)
            setBackgroundColor(menuController.brandColor)
            setOnClickListener { onReportClicked(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter? = presenter

    private fun onReportClicked(view: View) {
        Timber.tag(TAG).v("onReportClicked")
        // With no reason checked, only an info toast is shown. With a reason but no token, the
        // user is sent to sign-in instead of reporting.
        if (isSomethingChosen()) {
            if (menuController.accountManager.isTokenExist()) {
                requestReportFeed()
            } else {
                menuController.navigationController.goLoginSignIn()
            }
        } else {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
        }
    }

    private fun isSomethingChosen(): Boolean = radioButtons.any { it.isChecked }

    private fun requestReportFeed() {
        Timber.tag(TAG).v("requestReportFeed")
        // -1 is used if the id is missing from the arguments.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val reportIndex = chosenIndex()
        val report = ReportModel(feedId, reportIndex)
        // Progress starts before the request so the button shows indeterminate progress until a
        // callback sets success or error.
        view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(report)
    }

    /**
     * Each read of radioButtons builds a new array, but both arrays hold the same views, so
     * indexOf finds the checked one. For example, reportOption2 checked gives 1. -1 comes back
     * only if nothing is checked, and the click check rules that out before this runs.
     */
    private fun chosenIndex() = radioButtons.firstOrNull { it.isChecked }?.run { radioButtons.indexOf(this) } ?: -1

    override fun onReportFeedSuccess() {
        Timber.tag(TAG).v("onReportFeedSuccess")
        // The success state is set right away. Only the toast and the back-stack pop are passed to
        // the executor.
        view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressSuccess()
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onReportFeedError")
        // Unlike the success path, the button's error state is set inside the runPending block,
        // together with the toast.
        afterMorphingExecutor.runPending {
            view!!.findViewById<CircularProgressButton>(R.id.reportButton).setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
