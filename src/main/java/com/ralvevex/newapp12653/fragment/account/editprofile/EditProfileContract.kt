package com.ralvevex.newapp12653.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import org.joda.time.DateTime

/**
 * Defines the calls between the edit-profile screen and its presenter. The View is told about
 * account loads, saves, password changes and ready birth lists. The Presenter loads and saves the
 * account and maps parts of a birth date to list positions and back.
 */
interface EditProfileContract {

    interface View {
        fun onAccountReceived(serverAccount: Account)
        fun onAccountRequestError(errorId: Int?, errorMsg: String?)
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>)
        fun onListsFilledSuccess()
        fun onAccountSaved(account: Account)
        fun onSaveAccountError(errorId: Int?, errorMsg: String?)
        fun onPasswordChanged()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAccount()
        abstract fun fillBirthLists()
        abstract fun isListsFilled(): Boolean
        /**
         * Positions index the lists passed to initBirthAdapters, so
         * getDayByPosition(getPositionByDay(d)) gives back d's day of the month.
         */
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int

        /**
         * Uploads the picked photos first (their server names go into the account), then saves.
         */
        abstract fun saveAccount(account: Account, photoUri: Uri?, coverUri: Uri?)
        /**
         * Reports through onPasswordChanged or onSaveAccountError.
         */
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}
