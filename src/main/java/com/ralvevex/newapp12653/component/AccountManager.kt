/*
 * Declares how the logged user's access and refresh tokens and account details are persisted.
 * RestModule's interceptor calls restoreAccessToken on every request and adds no Authorization
 * header when it returns null.
 */
package com.ralvevex.newapp12653.component

import com.ralvevex.newapp12653.model.account.acountmodel.Account

/**
 * The logged user's tokens and account, kept in SharedPreferences by AccountManagerModule.
 */
interface AccountManager {

    fun storeToken(accessToken: String, refreshToken: String)

    fun isTokenExist(): Boolean

    fun restoreAccessToken(): String?

    fun restoreRefreshToken(): String

    fun setAccountUserName(firstName: String, lastName: String)

    fun setAccountEmail(email: String)

    fun setAccountPhoneNumber(phoneNumber: String)

    fun storeAccount(account: Account)

    fun isAccountExist(): Boolean

    fun restoreAccount(): Account?

    fun removeAccount()
}
