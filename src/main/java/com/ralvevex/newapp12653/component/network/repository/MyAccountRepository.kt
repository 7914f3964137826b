/*
 * Exposes account operations (registration, login, password, settings, contact info, profiles,
 * feed, purchases, appointments and wish list) as callback-style methods over MyAccountApi. Each
 * method builds one MyAccountApi call from its arguments. It then hands that call, the caller's
 * Job, both callbacks and the shared TokenErrorHandler to runAsync, or to runWithoutResultAsync
 * when success carries no value. The only fields are the two injected collaborators and two
 * constants that only login uses. Results reach the caller only through onSuccess or onFailed,
 * except in getLoginTypes, which also returns the Job that runAsync gives back.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.MyAccountApi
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
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Job

/**
 * Both constructor dependencies are kept for the repository's lifetime, and every method forwards
 * the same tokenErrorHandler instance, so all account requests share one handler.
 */
class MyAccountRepository (private val myAccountApi: MyAccountApi,
                           private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Role value sent only by login; register and externalLogin send no role at all.
     */
    private val CLIENT_ROLE = 1
    /**
     * Grant type that login adds to every request, so callers never supply it.
     */
    private val GRANT_TYPE = "password"

    /**
     * The caller receives an AccessTokenResponseModel, the same result type that login and
     * externalLogin deliver.
     */
    fun register (appId: Int,
                  email: String,
                  password: String,
                  uniqueDeviceIdentifier: String,
                  job: Job,
                  onSuccess: (result: AccessTokenResponseModel) -> Unit,
                  onFailed: (code: Int, message: String) -> Unit) {
        // Kotlin evaluates arguments first, so myAccountApi.register is invoked here before
        // runAsync starts, and runAsync only receives its return value; the same holds for every
        // method in this class.
        runAsync(myAccountApi.register(email = email,
                password = password,
                appId = appId,
                uniqueDeviceIdentifier = uniqueDeviceIdentifier),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * The outside provider's token and provider name are passed straight through; unlike login, no
     * appId, grant type or role is added.
     */
    fun externalLogin (accessToken: String,
                       loginProvider: String,
                       job: Job,
                       onSuccess: (result: AccessTokenResponseModel) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        runAsync(myAccountApi.externalLogin(accessToken = accessToken, provider = loginProvider), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Callers give only appId and credentials; login fills in GRANT_TYPE and CLIENT_ROLE itself.
     */
    fun login (appId: Int,
               userName: String,
               password: String,
               job: Job,
               onSuccess: (result: AccessTokenResponseModel) -> Unit,
               onFailed: (code: Int, message: String) -> Unit) {
        runAsync(myAccountApi.login(username = userName,
                password = password,
                grantType = GRANT_TYPE,
                role = CLIENT_ROLE,
                appId = appId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun forgotPassword (appId: Int,
                        email: String,
                        job: Job,
                        onSuccess: () -> Unit,
                        onFailed: (code: Int, message: String) -> Unit) {
        // Email and appId are wrapped in a ForgetPasswordRequest body, and success carries no
        // value, so onSuccess takes no argument.
        runWithoutResultAsync(myAccountApi.forgetPassword(ForgetPasswordRequest(email = email, appId = appId)), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getLoginTypes (job: Job,
                       onSuccess: (result: List<LoginTypeModel>) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit): Job {
        // Only this method returns the Job from runAsync, so a caller can keep it or cancel it
        // directly; the other methods leave runAsync's return value unused.
        return runAsync(myAccountApi.getLoginTypes(), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getSettings (deviceId: String,
                     job: Job,
                     onSuccess: (result: AccountSettings) -> Unit,
                     onFailed: (code: Int, message: String) -> Unit) {
        // Settings are fetched for the given deviceId, the same kind of id that setSettings takes
        // next to its body.
        runAsync(myAccountApi.getSettings(deviceId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun setSettings (body: AccountSettings,
                     deviceId: String,
                     job: Job,
                     onSuccess: () -> Unit,
                     onFailed: (code: Int, message: String) -> Unit) {
        // The body is sent as given, with no merge against current settings here, so a caller
        // changing one value should start from the settings it read.
        runWithoutResultAsync(myAccountApi.setSettings(body, deviceId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount (job: Job,
                    onSuccess: (account: Account) -> Unit,
                    onFailed: (code: Int, message: String) -> Unit) {
        // Takes no id, so it reads the account of whoever the request is made for.
        runAsync(myAccountApi.account(), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveAccount (account: Account,
                     job: Job,
                     onSuccess: (account: Account) -> Unit,
                     onFailed: (code: Int, message: String) -> Unit) {
        // onSuccess receives the Account from the API response rather than the argument passed in,
        // so callers should use the callback value afterwards.
        runAsync(myAccountApi.saveAccount(account), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword (currentPassword: String,
                        newPassword: String,
                        job: Job,
                        onSuccess: () -> Unit,
                        onFailed: (code: Int, message: String) -> Unit) {
        // Both passwords go into one ChangePasswordRequest body; nothing here checks that they
        // differ or are non-empty.
        val request = ChangePasswordRequest(currentPassword = currentPassword, newPassword = newPassword)
        runWithoutResultAsync(myAccountApi.changePassword(request), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo (request: ClientContactInfo,
                           job: Job,
                           onSuccess: () -> Unit,
                           onFailed: (code: Int, message: String) -> Unit) {
        // The ClientContactInfo is forwarded unchanged as the request body, and success carries no
        // value.
        runWithoutResultAsync(myAccountApi.changeContactInfo(request), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts (job: Job,
                         onSuccess: (products: List<ProductModel>) -> Unit,
                         onFailed: (code: Int, message: String) -> Unit) {
        // Delivers the wished products as a plain list, while getMyWishListPaginationInfo delivers
        // WishModel items inside a PaginationResponse.
        runAsync(myAccountApi.wishProducts(), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile (job: Job,
                       onSuccess: (result: AppProfile) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        // Takes no id, whereas getUserProfile asks for a profile by userId.
        runAsync(myAccountApi.appProfile(), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile (userId: Int,
                        job: Job,
                        onSuccess: (result: UserProfile) -> Unit,
                        onFailed: (code: Int, message: String) -> Unit) {
        runAsync(myAccountApi.getUserProfile(userId = userId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyFeedPaginationInfo (feedId: Int?,
                                 anotherProfileClientId: Int?,
                                 job: Job,
                                 onSuccess: (result: PaginationResponse<FeedModel>) -> Unit,
                                 onFailed: (code: Int, message: String) -> Unit) {
        // Both ids are nullable and forwarded unchanged, null included; how a null id is read is
        // left to the API.
        runAsync(myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProductsPaginationInfo (purchaseId: Int?,
                                             job: Job,
                                             onSuccess: (result: PaginationResponse<PurchaseModel>) -> Unit,
                                             onFailed: (code: Int, message: String) -> Unit) {
        // The nullable purchaseId is passed as is to get a page of PurchaseModel items, while
        // getMyPurchaseProduct needs a non-null id for one purchase.
        runAsync(myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId = purchaseId), job, onSuccess, onFailed, tokenErrorHandler)
    }
    
    fun getMyPurchaseProduct (purchaseId: Int,
                              job: Job,
                              onSuccess: (result: PurchaseModel) -> Unit,
                              onFailed: (code: Int, message: String) -> Unit) {
        // Fetches a single purchase, so purchaseId is required here, unlike in the paginated call
        // above.
        runAsync(myAccountApi.getMyPurchaseProduct(purchaseId = purchaseId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentPaginationInfo (bookingInfoId: Int?,
                                        job: Job,
                                        onSuccess: (result: PaginationResponse<AppointmentModel>) -> Unit,
                                        onFailed: (code: Int, message: String) -> Unit) {
        // Paged form of the appointment lookup; bookingInfoId may be null and is forwarded
        // unchanged.
        runAsync(myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId = bookingInfoId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo (bookingInfoId: Int,
                                        job: Job,
                                        onSuccess: (result: AppointmentModel) -> Unit,
                                        onFailed: (code: Int, message: String) -> Unit) {
        // Single-appointment lookup, so bookingInfoId is non-null, in contrast to the paged call
        // above.
        runAsync(myAccountApi.getMyAppointmentInfo(bookingInfoId = bookingInfoId), job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyWishListPaginationInfo (wishId: Int?,
                                     job: Job,
                                     onSuccess: (result: PaginationResponse<WishModel>) -> Unit,
                                     onFailed: (code: Int, message: String) -> Unit) {
        // wishId may be null and is passed through unchanged to get a PaginationResponse of
        // WishModel.
        runAsync(myAccountApi.getMyWishListPaginationInfo(wishId = wishId), job, onSuccess, onFailed, tokenErrorHandler)
    }
}
