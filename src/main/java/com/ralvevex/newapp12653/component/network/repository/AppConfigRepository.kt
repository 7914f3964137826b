/*
 * Fronts AppConfigApi in two styles. Config and menu lookups return the raw Deferred, and the
 * caller awaits it and handles failures itself. Location, push registration and app-details calls
 * go through runAsync or runWithoutResultAsync with callbacks and the shared TokenErrorHandler.
 * The Job passed in is forwarded to those helpers together with the callbacks.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.AppConfigApi
import com.ralvevex.newapp12653.model.DeviceLocationModel
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.model.push.RegisterBaiduDeviceModel
import com.ralvevex.newapp12653.model.push.RegisterGcmDeviceModel
import com.ralvevex.newapp12653.model.push.UnregisterDeviceModel
import com.ralvevex.newapp12653.model.settings.appconfig.AppConfig
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job

class AppConfigRepository(
    private val appConfigApi: AppConfigApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * No TokenErrorHandler is involved here; the caller must await the returned Deferred and deal
     * with any failure itself, as with getMenuConfig.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    /**
     * Returns the Job from runWithoutResultAsync, as registerFcmDevice does; the Baidu, unregister
     * and app-details methods discard theirs.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The FCM registration is sent through AppConfigApi.registerGcmDevice with a
     * RegisterGcmDeviceModel.
     */
    fun registerFcmDevice(model: RegisterGcmDeviceModel, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun registerBaiduDevice(model: RegisterBaiduDeviceModel, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(appConfigApi.registerBaiduDevice(model), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun unRegisterDevice(model: UnregisterDeviceModel, job: Job, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppDetails(appId: Int, job: Job, onSuccess: (AppDetailsModel) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(appConfigApi.getAppDetails(appId), job, onSuccess, onFailed, tokenErrorHandler)
    }

}
