/*
 * Declares Retrofit endpoints for app-level setup. Three calls fetch the app details, the app
 * config and the menu config, each decoded into a model. The rest send device data: push tokens
 * for two providers, a location, and a logout. Those return a raw ResponseBody, which the caller
 * reads or closes.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.DeviceLocationModel
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.model.push.RegisterBaiduDeviceModel
import com.ralvevex.newapp12653.model.push.RegisterGcmDeviceModel
import com.ralvevex.newapp12653.model.push.UnregisterDeviceModel
import com.ralvevex.newapp12653.model.settings.appconfig.AppConfig
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    /**
     * Retrofit URL-encodes appId and places it in the path segment.
     */
    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    /**
     * Both device registrations use PUT. Undoing them goes through unRegisterDevice, which POSTs
     * to Client/Logout.
     */
    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @PUT("Client/BaiduDevice")
    fun registerBaiduDevice(@Body model: RegisterBaiduDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>
}
