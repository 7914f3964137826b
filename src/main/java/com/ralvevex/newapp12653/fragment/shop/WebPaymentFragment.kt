/*
 * Hosts a JavaScript-enabled WebView that loads a payment URL passed through newInstance and
 * watches its navigations for result markers. The menu controller comes from the hosting
 * MenuActivity in onCreate, before onViewCreated uses it for styling. When a navigated URL
 * contains the success marker, the fragment pops the back stack and asks the navigation controller
 * for the approved screen, forwarding the shop flag. Fail and cancel markers are only logged. The
 * progress bar is hidden once any page finishes loading, and the keyboard is hidden when the
 * fragment pauses.
 */
package com.ralvevex.newapp12653.fragment.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible

import kotlinx.android.synthetic.main.fragment_web_payment.*

import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    companion object {
        val TAG: String = WebPaymentFragment::class.java.simpleName!!

        private const val URL_EXTRA = "URL_EXTRA"
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        // Markers in the loaded URL that signal the payment result
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

        fun newInstance(url: String, fromShop: Boolean) = WebPaymentFragment().apply {
            arguments = Bundle().apply {
                putString(URL_EXTRA, url)
                putBoolean(EXTRA_FROM_SHOP, fromShop)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        progressBar.setColor(menuController.brandColor)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                // Matching is by substring anywhere in the URL, and success is tested first, so a
                // URL holding both the success and fail markers counts as success.
                if (url.contains(SUCCESS)) {
                    Timber.d("shouldOverrideUrlLoading, success")
                    onPaymentSuccess()
                } else if (url.contains(FAIL) || url.contains(CANCEL)) {
                    Timber.d("shouldOverrideUrlLoading, fail or cancel")
                }
                // The base result is returned in every case, so a marker match does not stop the
                // WebView from handling the navigation itself.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Null-checked because the synthetic view reference is null once the fragment's
                // view is gone.
                progressBar?.setVisible(false)
            }
        }

        with(webView.settings) {
            javaScriptEnabled = true
        }
        webView.loadUrl(arguments?.getString(URL_EXTRA))
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")

        // The top back-stack entry is popped before the approved screen is requested; the !!
        // throws if the fragment has no fragment manager, such as after detaching.
        fragmentManager!!.popBackStack()
        // The shop flag defaults to false when the arguments bundle is missing, which selects the
        // booking completion on the approved screen.
        menuController.navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // The keyboard is hidden on every pause, and the call is skipped when no activity is
        // attached.
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean = false
}
