/*
 * Declares the Retrofit endpoints for the client's own account. They cover sign-in, registration
 * and password flows, and profile, contact and device-settings edits. They also fetch paged lists
 * of appointments, wishes, feed items and purchases. Every method returns a coroutine Deferred
 * that the caller awaits for the decoded body, or for a raw ResponseBody where no model is read
 * back. Retrofit fills each {placeholder} from the matching @Path argument and leaves a @Query out
 * of the URL when its argument is null.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.account.AccountSettings
import com.ralvevex.newapp12653.model.account.AppProfile
import com.ralvevex.newapp12653.model.account.ClientContactInfo
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.account.userprofilemodel.UserProfile
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.history.WishModel
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.model.network.AccessTokenResponseModel
import com.ralvevex.newapp12653.model.network.ChangePasswordRequest
import com.ralvevex.newapp12653.model.network.ForgetPasswordRequest
import com.ralvevex.newapp12653.model.network.LoginTypeModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.purchasemodel.PurchaseModel
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {

    /**
     * Reads the same Client/AppProfile path as appProfile(), but decodes the body into Account,
     * the type that saveAccount sends back with PUT.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * Passing null for bookingInfoId drops the query parameter, so the request goes out as plain
     * v2/bookings/Profile.
     */
    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?): Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(@Query("feedId") feedId: Int?, @Query("anotherProfileClientId") anotherProfileClientId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    /**
     * Sends email, Password and AppId as a form-encoded body while the device identifier travels
     * in the path; the field names go out exactly as spelled here, with mixed capitals.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(@Field("email") email: String, @Field("Password") password: String, @Field("AppId") appId: Int,
                 @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccessTokenResponseModel>

    /**
     * username, password, grant_type, role and appId are all sent as form fields, and the reply is
     * the same access-token model that register and externalLogin return.
     */
    @FormUrlEncoded
    @POST("Token")
    fun login(@Field("username") username: String, @Field("password") password: String,
              @Field("grant_type") grantType: String, @Field("role") role: Int,
              @Field("appId") appId: Int): Deferred<AccessTokenResponseModel>

    /**
     * Unlike the other sign-in calls, the provider's access token and the provider name are sent
     * as query parameters of a GET rather than in a body.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") accessToken: String,
                      @Query("provider") provider: String): Deferred<AccessTokenResponseModel>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    /**
     * Settings are keyed by the device identifier, so getSettings and setSettings must be given
     * the same string to read back what was written.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(@Body body: AccountSettings,
                    @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

}
