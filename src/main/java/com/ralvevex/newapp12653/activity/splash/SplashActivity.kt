/*
 * Shows a splash screen while SplashPresenter loads the app configuration, then moves on to the
 * menu or a private login screen. onCreate reads the app id and image names from the launch intent
 * and asks the presenter for the config. The presenter replies through the SplashContract.View
 * callbacks below. viewShownTime, set in onResume, and navigationHandler keep the screen up for at
 * least SPLASH_DURATION_MIN_MS before navigating. EventBus is registered only between onStart and
 * onStop, so a block screen event can cancel pending navigation while the activity is visible.
 */
package com.ralvevex.newapp12653.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.UserLocationService
import com.ralvevex.newapp12653.activity.BlockScreenActivity
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig
import com.ralvevex.newapp12653.util.Utils
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    companion object {

        // Minimum time the splash screen stays visible before navigating on
        private val SPLASH_DURATION_MIN_MS = 1000

        /**
         * Intent extra keys read back by initAppId and initSplash; only the four-argument start
         * sets them.
         */
        private val APP_ID_EXTRA = "APP_ID_EXTRA"
        private val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
        private val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"

        /**
         * Launches with no extras, so initAppId falls back to the default id and initSplash shows
         * the bundled splash drawable.
         */
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        fun start(context: Context, appId: Int,
                  splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before initAppId runs, because initAppId already calls
     * presenter.storeAppId.
     */
    private lateinit var presenter: SplashContract.Presenter
    /**
     * Wall-clock time of the latest onResume. If navigation is requested before the first
     * onResume, this is still 0, the elapsed time is huge, and navigation happens at once.
     */
    private var viewShownTime: Long = 0
    /**
     * Holds the delayed navigation posts. It is cleared when the activity finishes or a block
     * screen event arrives, so a late post cannot open another screen.
     */
    private val navigationHandler = Handler()

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Below API level 19 the activity is finished and the whole process is killed.
        if (Build.VERSION.SDK_INT < 19) {
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        setContentView(R.layout.activity_splash)

        presenter = SplashPresenter(this)

        val intent = intent
        initAppId(intent)
        initSplash(intent)

        // Uses localAppId, so this call must come after initAppId.
        presenter.attemptRequestAppConfig(this, localAppId)

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    private var localAppId: Int = 0

    /**
     * An id passed in the extra is also stored through the presenter. Without the extra, 12653 is
     * used only locally and nothing is stored.
     */
    private fun initAppId(intent: Intent) {
        if (intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 12653)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = 12653
        }
    }

    /**
     * Priority is splash image name, then logo image name, then the bundled splash drawable. The
     * logo view is made visible only in the logo branch.
     */
    private fun initSplash(intent: Intent) {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        if (!Utils.isEmptyOrNullString(splashImageName)) {
            imageDownloader.downloadArtyGeekImage(findViewById<ImageView>(R.id.splashImageView),
                    splashImageName, R.drawable.image_placeholder_transparent)
        } else if (!Utils.isEmptyOrNullString(logoImageName)) {
            findViewById<ImageView>(R.id.logoImageView).visibility = View.VISIBLE
            imageDownloader.downloadArtyGeekImage(findViewById<ImageView>(R.id.logoImageView),
                    logoImageName, R.drawable.image_placeholder_transparent)
        } else {
            findViewById<ImageView>(R.id.splashImageView).setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Paired with unregister in onStop, so ShowBlockScreenEvent is delivered only while the
        // activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The minimum splash time restarts on each resume, counting from the moment the screen is
        // visible again.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Pending navigation is dropped only when finishing; after a plain pause the posted start
        // still runs.
        if (isFinishing) navigationHandler.removeCallbacksAndMessages(null)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        presenter.onDestroy()
    }

    /**
     * Pull-to-refresh repeats the config request with the same app id.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Drops any delayed menu or login start, so it cannot fire after the block screen opens.
        navigationHandler.removeCallbacksAndMessages(null)
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(@ColorInt progressColor: Int) {
        Timber.d("showProgress")
        val progressBar = findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setVisible(true)
        progressBar.setColor(progressColor)
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, " + message)
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    /**
     * The spinner colors come from brandColor inherited from the base activity; menuConfig is not
     * read here.
     */
    override fun updateColors(menuConfig: MenuConfig) {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startUserLocationService() {
        Timber.d("startUserLocationService")
        val intent = Intent(this, UserLocationService::class.java)
        startService(intent)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // For example, if the presenter answers 300 ms after onResume, the start is posted with a
        // 700 ms delay. At 1200 ms it runs immediately.
        val timeSpended = System.currentTimeMillis() - viewShownTime
        if (timeSpended < SPLASH_DURATION_MIN_MS) {
            navigationHandler.postDelayed({ MenuActivity.start(this@SplashActivity); finish() },
                    SPLASH_DURATION_MIN_MS - timeSpended)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    /**
     * Uses the same minimum-duration timing as startMenuActivity, but opens the screen chosen by
     * privateLoginTemplate.
     */
    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        val timeSpended = System.currentTimeMillis() - viewShownTime
        if (timeSpended < SPLASH_DURATION_MIN_MS) {
            navigationHandler.postDelayed({ privateLoginTemplate.startPrivateLoginActivity(this@SplashActivity); finish() },
                    SPLASH_DURATION_MIN_MS - timeSpended)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

}
