/*
 * Backs the menu screen with local persistence and session work. Repositories and storages are
 * read from the view once at construction. The Realm-backed cart and account-settings repositories
 * are created lazily on first use and passed to addCloseable. storeCart and restoreCart move the
 * cart between the in-memory ProductCartManager and storage. Unregistering the device token ends
 * with a logout.
 */
package com.ralvevex.newapp12653.activity.menu

import android.annotation.SuppressLint
import android.content.Context

import com.ralvevex.newapp12653.AppIdStorage
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.AppConfigStorage
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.newapp12653.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.newapp12653.model.account.AccountSettings
import com.ralvevex.newapp12653.model.push.UnregisterDeviceModel
import com.ralvevex.newapp12653.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.newapp12653.model.tool.ProductCartManager
import com.ralvevex.newapp12653.util.getDeviceId

import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager

    private val myCartManager: ProductCartManager = view.productCartManager
    private var myCartRealmRepository: ProductCartRealmRepository? = null

    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage
    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * Picks the first available source: the logged-in account's language, then stored account
     * settings, then English for a Kramer app, then the device default. Settings are read before
     * the branch, so the settings repository is opened on every path. The !! chain throws if a
     * restored account lacks settings or a language.
     */
    private fun getLanguageCode(): String {
        val accountSettings = requestGetAccountSettingsFromRealm()
        return when {
            accountManager.isAccountExist() -> accountManager.restoreAccount()!!.accountSettings!!.language!!.languageShortName
            accountSettings != null -> accountSettings.language!!.languageShortName
            appConfigStorage.isKramerApp() -> Locale.ENGLISH.language
            else -> Locale.getDefault().language
        }
    }

    /**
     * True only while appIdStorage holds nothing stored.
     */
    override fun getCanChangeAppLocale(): Boolean = !appIdStorage.isStored()

    @SuppressLint("ObsoleteSdkInt")
    override fun setAppLocale(baseContext: Context) {
        // For example, a language code of "en" gives Locale("en"), which then becomes both the JVM
        // default and the configuration's locale.
        val locale = Locale(getLanguageCode())
        val resources = baseContext.resources
        val configuration = resources.configuration

        // Setting the default keeps Locale.getDefault() in line with the resources, so the last
        // branch of getLanguageCode returns this same language on later calls.
        Locale.setDefault(locale)
        configuration.setLocale(locale)

        baseContext.applicationContext.createConfigurationContext(configuration)
        baseContext.createConfigurationContext(configuration)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
            addCloseable(accountSettingsRepository!!)
        }
        return accountSettingsRepository!!.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val unregisterDeviceModel = UnregisterDeviceModel(deviceId)
        // Both callbacks log the user out, so the local session ends whether or not the server
        // call succeeds.
        appConfigRepository
                .unRegisterDevice(unregisterDeviceModel, job,
                        onSuccess = { LoggedUserSessionHelper.logOutUser(accountManager) },
                        onFailed = { _, _ -> LoggedUserSessionHelper.logOutUser(accountManager) })
    }

    override fun restoreCart() {
        // restoreCart and storeCart share this lazily created repository, so it is created and
        // registered with addCloseable at most once per presenter.
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        val products = myCartRealmRepository!!.first()
        // If storage holds no cart entry, first() returns null and the in-memory cart is left
        // unchanged.
        products?.let {
            myCartManager.setCart(it.productModels)
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        // Wraps the current in-memory cart in a new storage model and adds it to the repository.
        val productItemModelsArray = ProductCartStorageModel()
        productItemModelsArray.productModels = myCartManager.cart()
        myCartRealmRepository!!.add(productItemModelsArray)
    }
}
