/*
 * Provides the singleton AccountManager as an anonymous object that keeps the access token,
 * refresh token and a Gson-serialized Account in SharedPreferences under three fixed keys. The
 * profile setters edit the stored Account in place. removeAccount deletes all three keys, clears
 * the unread-message counter and posts an UpdateMenuAdapterEvent on the default EventBus.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.stat.UnreadMessagesConfig
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    @Provides
    @Singleton
    internal fun provideAccountManager(sharedPreferences: SharedPreferences,
                              unreadMessagesConfig: UnreadMessagesConfig,
                              gson: Gson): AccountManager {
        return object : AccountManager {
            /**
             * Both tokens go through one editor and one apply, so they are committed together;
             * isTokenExist checks only the access key.
             */
            override fun storeToken(accessToken: String, refreshToken: String) {
                sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply()
            }

            override fun isTokenExist(): Boolean = sharedPreferences.contains(ACCESS_TOKEN_PREF)

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            /**
             * A missing refresh token becomes an empty string, while restoreAccessToken returns
             * null in the same case.
             */
            override fun restoreRefreshToken(): String {
                val refreshToken = sharedPreferences.getString(REFRESH_TOKEN_PREF, null)
                return refreshToken ?: ""
            }

            override fun setAccountUserName(firstName: String, lastName: String) {
                // Read-modify-write: the account is restored, two fields changed and the whole
                // object re-serialized; with no stored account restoreAccount gives null and the
                // let block is skipped.
                restoreAccount()?.let {
                    it.firstName = firstName
                    it.lastName = lastName
                    storeAccount(it)
                }
            }

            override fun setAccountEmail(email: String) {
                restoreAccount()?.let {
                    it.email = email
                    storeAccount(it)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                restoreAccount()?.let {
                    it.phoneNumber = phoneNumber
                    storeAccount(it)
                }
            }

            override fun storeAccount(account: Account) {
                val accountString = gson.toJson(account)
                sharedPreferences.edit()
                        .putString(ACCOUNT_PREF, accountString)
                        .apply()
            }

            override fun isAccountExist(): Boolean = sharedPreferences.contains(ACCOUNT_PREF)

            override fun restoreAccount(): Account? {
                val accountString = sharedPreferences.getString(ACCOUNT_PREF, null)
                // Gson returns null for a null input string, so a missing key yields null rather
                // than an exception.
                return gson.fromJson(accountString, Account::class.java)
            }

            override fun removeAccount() {
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply()
                // The counter reset and the event follow the queued removal, so subscribers to
                // UpdateMenuAdapterEvent are notified after the account data has been cleared.
                unreadMessagesConfig.clearUnreadCounter()
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }

    /**
     * Keys carry the package-name prefix so they stay distinct from other entries in the same
     * SharedPreferences.
     */
    companion object {
        private const val ACCESS_TOKEN_PREF  = "com.ralvevex.newapp12653::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.newapp12653::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF       = "com.ralvevex.newapp12653::ACCOUNT_PREF"
    }
}
