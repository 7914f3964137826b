/*
 * saveAccount chains itself. With both uris, it uploads the photo and puts the returned file name
 * into imageName, then calls itself with only the cover. It then uploads the cover into
 * coverImageName and, with no uris left, saves the account. On success it stores the result
 * locally, posts ProfileEditEvent and calls onAccountSaved. A failed upload or save is reported
 * through onSaveAccountError. The birth lists are plain integer lists whose indexes match the
 * adapter positions the view receives.
 */
package com.ralvevex.newapp12653.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.eventbus.profile.ProfileEditEvent
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import java.text.DateFormatSymbols
import java.util.Locale

/**
 * Loads the account (GET Client/AppProfile), saves it (PUT Client/AppProfile, photos through
 * POST Upload) and changes the password (PUT Client/ChangePassword). Also builds the birth-date
 * lists: days 1..31, the months of the year, and the last YEARS_BACK years, newest first.
 */
class EditProfilePresenter(private val view: EditProfileContract.View,
                           private val menuController: MenuController) : EditProfileContract.Presenter() {

    private val days = (1..31).toList()
    private val months = (1..12).toList()
    /**
     * Runs from the current year down to YEARS_BACK years before it, with both ends included, so
     * it holds 101 entries and the newest year is at position 0.
     */
    private val years = (DateTime.now().year downTo DateTime.now().year - YEARS_BACK).toList()
    private var listsFilled = false

    override fun requestAccount() {
        menuController.myAccountRepository.getAccount(job, view::onAccountReceived, view::onAccountRequestError)
    }

    override fun fillBirthLists() {
        // DateFormatSymbols gives the month names in the default locale. Month m is read at index
        // m - 1, so 3 shows the third month's name, and the array's extra trailing entry is never
        // read.
        val monthNames = DateFormatSymbols.getInstance(Locale.getDefault()).months
        view.initBirthAdapters(days.map { it.toString() }, months.map { monthNames[it - 1] }, years.map { it.toString() })
        listsFilled = true
        view.onListsFilledSuccess()
    }

    override fun isListsFilled() = listsFilled

    /**
     * indexOf returns -1 when the date's value is not in the list, for example a year older than
     * the oldest entry.
     */
    override fun getPositionByDay(date: DateTime) = days.indexOf(date.dayOfMonth)

    override fun getPositionByMonth(date: DateTime) = months.indexOf(date.monthOfYear)

    override fun getPositionByYear(date: DateTime) = years.indexOf(date.year)

    override fun getDayByPosition(position: Int) = days[position]

    override fun getMonthByPosition(position: Int) = months[position]

    override fun getYearByPosition(position: Int) = years[position]

    override fun saveAccount(account: Account, photoUri: Uri?, coverUri: Uri?) {
        when {
            photoUri != null -> upload(photoUri) {
                account.imageName = it
                saveAccount(account, null, coverUri)
            }
            coverUri != null -> upload(coverUri) {
                account.coverImageName = it
                saveAccount(account, null, null)
            }
            else -> menuController.myAccountRepository.saveAccount(account, job, {
                menuController.accountManager.storeAccount(it)
                EventBus.getDefault().post(ProfileEditEvent())
                view.onAccountSaved(it)
            }, view::onSaveAccountError)
        }
    }

    private fun upload(uri: Uri, onUploaded: (String) -> Unit) {
        // An upload answer with no files is reported as a save error with neither an id nor a
        // message.
        menuController.fileRepository.uploadImage(uri, job, { files ->
            files.firstOrNull()?.let { onUploaded(it.fileName) } ?: view.onSaveAccountError(null, null)
        }, view::onSaveAccountError)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        menuController.myAccountRepository.changePassword(currentPassword, newPassword, job,
                view::onPasswordChanged, view::onSaveAccountError)
    }

    companion object {
        private const val YEARS_BACK = 100
    }
}
