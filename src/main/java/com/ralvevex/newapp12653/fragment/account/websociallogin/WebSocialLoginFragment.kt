/*
 * Runs social sign-in and turns its result into a logged-in session. loadSocialLogin picks one of
 * two paths. For Google it starts a sign-in through GooglePlusSignInDelegate and sends the
 * returned ID token to the presenter's externalLogin. Any other provider loads the server's
 * externalLogin page in the WebView, which watches for a redirect to a fixed host whose URL
 * fragment carries the tokens. Both paths meet in onTokensReceived, which stores the tokens and
 * asks the presenter for the account. onLoginSuccess then logs the user in and notifies the
 * listener given to newInstance.
 */
package com.ralvevex.newapp12653.fragment.account.websociallogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.newapp12653.Configuration
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.util.Utils
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.findParameterByKey
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.util.toast.ToastType
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import timber.log.Timber

class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    /**
     * Set only by newInstance, so a fragment created any other way has no listener when
     * onLoginSuccess runs.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var baseContract: BaseContract
    private lateinit var presenter: WebSocialLoginPresenter
    /**
     * Created only in the Google branch of loadSocialLogin, and used again by onActivityResult.
     */
    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The presenter is built from this in onViewCreated, so onAttach has to run first.
        this.baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_web_social_login)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = WebSocialLoginPresenter(this, baseContract)
        val progressBar = this.view!!.findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(baseContract.brandColor)
        val webView = this.view!!.findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                val uri = Uri.parse(url)
                val host = uri.host
                if (!Utils.isEmptyOrNullString(host)
                        && host == REDIRECTED_HOST
                        && uri.scheme == REDIRECTED_SCHEME) {
                    Timber.d("shouldOverrideUrlLoading, on login completed")
                    // The tokens come back in the URL fragment of the redirect
                    if (uri.fragment != null) {
                        val accessToken = uri.fragment?.findParameterByKey("access_token")
                        val refreshToken = uri.fragment?.findParameterByKey("refresh_token")
                        // Both tokens must be non-empty, so a redirect carrying only one of them
                        // stores nothing.
                        if (!Utils.isEmptyOrNullString(accessToken)
                                && !Utils.isEmptyOrNullString(refreshToken)) {
                            accessToken?.let { refreshToken?.let { refreshToken -> onTokensReceived(it, refreshToken) } }
                        }
                    }
                }
                // The base result is returned in every case, so the WebView handles the URL as
                // usual even after the tokens are taken.
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Hides the spinner after any page finishes, looking it up through the fragment's view
            // rather than the WebView argument.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished")
                val progressBar = this@WebSocialLoginFragment.view!!.findViewById<CircularProgressView>(R.id.progressBar)
                progressBar?.setVisible(false)
            }
        }
        val webView2 = this.view!!.findViewById<WebView>(R.id.webView)
        val webSettings = webView2.settings
        webSettings.javaScriptEnabled = true
    }

    /**
     * Only the exact string Google takes the delegate path, so a differently cased value loads the
     * WebView URL instead.
     */
    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider $loginProvider")
        // Posting to the main-looper handler runs the view lookups and WebView calls on the UI
        // thread. The fragment's view must exist when the block runs.
        UI_HANDLER.post {
            when (loginProvider) {
                GOOGLE_PROVIDER -> {
                    googlePlusSignInDelegate = GooglePlusSignInDelegate()
                    googlePlusSignInDelegate.startSignInActivityForResult(
                            this@WebSocialLoginFragment,
                            ::onGooglePlusSignInSuccess,
                            ::onGooglePlusSignInFailed
                    )
                    // No page loads on this path, so the spinner is hidden at once instead of in
                    // onPageFinished.
                    val progressBar = view!!.findViewById<CircularProgressView>(R.id.progressBar)
                    progressBar.setVisible(false)
                }
                else -> view!!.findViewById<WebView>(R.id.webView).loadUrl(socialLoginUrl(loginProvider))
            }
        }
    }

    /**
     * A null ID token ends the flow with no presenter call and no toast.
     */
    private fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess ${account.idToken}")
        account.idToken?.let {
            presenter.externalLogin(it, GOOGLE_PROVIDER)
        }
    }

    private fun onGooglePlusSignInFailed(exception: ApiException) {
        Timber.v("onGooglePlusSignInFailed $exception")
        showToast(context!!, "Error: $exception", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on, so the delegate can invoke the success or failure callback it
        // was given.
        googlePlusSignInDelegate.onActivityResult(requestCode, data)
    }

    private fun socialLoginUrl(provider: String): String {
        val b = StringBuilder()
        b.append("${Configuration.SERVER_URL}account/externalLogin")
                .append("?provider=$provider")
                .append("&redirectUrl=$REDIRECTED_URL")
                .append("&appId=${baseContract.appId}")
        return b.toString()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    /**
     * The shared end point of both login paths. The tokens are stored before getAccount is
     * requested.
     */
    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter? = presenter

    /**
     * Reached from getAccount's success callback. The session is recorded before the listener is
     * told.
     */
    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    companion object {
        private const val REDIRECTED_HOST = "login-redirect.example"
        private const val GOOGLE_PROVIDER = "Google"
        val TAG = "WebSocialLoginFragment"
        /**
         * One main-looper Handler shared by every instance of this fragment.
         */
        private val UI_HANDLER = Handler(Looper.getMainLooper())
        private const val REDIRECTED_SCHEME = "https"
        /**
         * Uses the same scheme and host as the two constants above, so the redirect the server is
         * told to use is the one shouldOverrideUrlLoading recognizes.
         */
        private const val REDIRECTED_URL = "$REDIRECTED_SCHEME://login-redirect.example/"

        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener) =
                WebSocialLoginFragment().apply {
                    this.onLoginCompletedListener = onLoginCompletedListener
                }
    }
}
