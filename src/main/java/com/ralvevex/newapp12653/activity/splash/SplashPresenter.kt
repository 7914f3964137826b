/*
 * Runs the splash startup flow: it asks for storage and location permissions, fetches the menu
 * config and app config together, checks and stores them, downloads a missing brand image and
 * watermark, and then opens either the private login screen or the menu. Control moves forward
 * only through callbacks: the permission result leads to requestAppConfig, its success to
 * handleAppConfigResponse and onAppConfigReceived, and that to the image loop. The app config must
 * be stored before attemptImageDownloading runs, because the loop reads the brand from storage.
 * The two Job fields exist so that onDestroy can cancel work still running.
 */
package com.ralvevex.newapp12653.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.newapp12653.AppIdStorage
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.AppConfigStorage
import com.ralvevex.newapp12653.component.MenuConfigStorage
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.component.network.repository.FileRepository
import com.ralvevex.newapp12653.model.settings.appbrand.localImagePath
import com.ralvevex.newapp12653.model.settings.appbrand.localWatermark
import com.ralvevex.newapp12653.model.settings.appconfig.AppConfig
import com.ralvevex.newapp12653.model.settings.appconfig.isBrandValid
import com.ralvevex.newapp12653.model.settings.appconfig.isSettingsValid
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig
import com.ralvevex.newapp12653.util.Utils
import com.ralvevex.newapp12653.util.writeResponseBodyToDisk
import com.ralvevex.newapp12653.util.extension.zip
import com.ralvevex.newapp12653.util.permission.OnPermissionDeniedListener
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.permission.PermissionHelper
import kotlinx.coroutines.experimental.Job
import timber.log.Timber
import java.io.File

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    companion object {
        /**
         * The permission helper requests all three together, and downloadImage later checks the
         * storage one again before it writes any image.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    private val view: SplashContract.View = activity
    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null
    private var permissionHelper: PermissionHelper? = null

    /**
     * These dependencies are read from the activity once, at construction, so the activity must
     * have them ready before it creates this presenter.
     */
    private val fileRepository: FileRepository = activity.fileRepository
    private val appConfigRepository: AppConfigRepository = activity.appConfigRepository
    private val appConfigStorage: AppConfigStorage = activity.appConfigStorage
    private val menuConfigStorage: MenuConfigStorage = activity.menuConfigStorage
    private val appIdStorage: AppIdStorage = activity.appIdStorage
    private val accountManager: AccountManager = activity.accountManager

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        imageDownloaderJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        appConfigJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // Granting or denying both lead to requestAppConfig, so the config is always fetched; only
        // the granted callback also starts the location service.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                view.startUserLocationService()
                requestAppConfig(appId)
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                requestAppConfig(appId)
            }
        })
        permissionHelper!!.attemptRequestPermissions(activity)
    }

    /**
     * This does nothing if attemptRequestAppConfig has not yet created the helper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // The menu and app config requests are combined, and the success callback gets both
        // results as a single pair. Either failure cancels the refresh indicator and shows the
        // error code and message.
        appConfigJob = zip(
                job, appConfigRepository.getMenuConfig(), appConfigRepository.getAppConfig(appId),
                { handleAppConfigResponse(it) },
                { code, message ->
                    view.cancelRefreshing()
                    view.showErrorMessage(code, message)
                }
        )
    }

    private fun handleAppConfigResponse(result: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = result.first
        Timber.d("handleAppConfigResponse " + menuConfig + "!!")
        // A menu with no navigation items stops the flow here, so nothing is stored and the app
        // config is never examined.
        if (menuConfig.navigationItems.isEmpty()) {
            view.showToastMessage("Menu config is wrong")
            return
        }
        // The menu is stored and the colors applied before the app config is checked, so the menu
        // stays stored even if the app config is later rejected.
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(result.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config means the app id matched nothing, and the splash screen closes.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }
        view.cancelRefreshing()
        // Brand is checked first and then settings, and only a config that passes both is stored.
        if (!isBrandValid(appConfig)) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!isSettingsValid(appConfig)) {
            view.showToastMessage("The application settings is invalid")
            return
        }
        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.appBrand
        // Each download re-enters this method, so the branches are checked again every time. For
        // example, if both the image and the watermark are missing: the image downloads and is
        // written, the next pass skips the image branch once its local path exists, the watermark
        // downloads, and the pass after that reaches startNextActivity.
        when {
            !Utils.isEmptyOrNullString(appBrand.imageName)
                    && !isLocalImageExist(localImagePath(appBrand, activity)) -> downloadImage(appBrand.imageName)
            !Utils.isEmptyOrNullString(appBrand.watermark)
                    && !isLocalImageExist(localWatermark(appBrand, activity)) -> downloadImage(appBrand.watermark)
            else -> startNextActivity()
        }
    }

    private fun startNextActivity() {
        // The login screen is used only when the app is private and no account exists; every other
        // case goes to the menu.
        if (appConfigStorage.isPrivateApp() && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    /**
     * A null or empty path counts as a missing file.
     */
    private fun isLocalImageExist(localPath: String?): Boolean {
        if (!Utils.isEmptyOrNullString(localPath)) {
            val file = File(localPath!!)
            if (file.exists()) {
                return true
            }
        }
        return false
    }

    private fun downloadImage(imageName: String?) {
        Timber.d("downloadImage <" + imageName + ">")
        when {
            // Without storage permission the downloads are skipped and the flow goes on without
            // the images.
            PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) -> requestImageDownloading(imageName)
            else -> startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String?) {
        Timber.d("requestImageDownloading")
        // The progress view uses the menu color, which handleAppConfigResponse stored earlier in
        // this flow.
        val parsedColor = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(parsedColor)
        imageDownloaderJob = fileRepository.downloadImage(imageName!!, job, { response ->
            view.cancelRefreshing()
            // A successful write goes back to the loop for the next missing image; a failed write
            // skips any remaining downloads.
            if (writeResponseBodyToDisk(activity, imageName, response)) {
                attemptImageDownloading()
            } else {
                startNextActivity()
            }
        },
        { code, message ->
            view.cancelRefreshing()
            // A download error is shown but does not stop the startup; the next screen still
            // opens.
            view.showErrorMessage(code, message)
            startNextActivity()
        })
    }
}
