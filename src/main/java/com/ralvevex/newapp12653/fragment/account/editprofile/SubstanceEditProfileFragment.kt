/*
 * Adds the Substance-specific parts to the base edit-profile form: checks on names, phone and
 * address before saving, and birthday selection. The three birth lists come from the presenter
 * through initBirthAdapters. Tapping a birthday field opens a panel over one list, and the picked
 * position is stored and displayed. showBirthday turns the account's birthday into positions once
 * both the lists and the account exist, and updateAccountObject turns the three positions back
 * into a date on save. The save button is disabled while a request runs.
 */
package com.ralvevex.newapp12653.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.account.acountmodel.Gender
import com.ralvevex.newapp12653.model.account.acountmodel.birthdayDate
import com.ralvevex.newapp12653.model.account.acountmodel.setBirthday
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.util.validation.AddressContainerValidator
import com.ralvevex.newapp12653.util.validation.CellPhoneValidator
import com.ralvevex.newapp12653.util.validation.EmptyEditTextValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime

/**
 * Edit profile in the Substance look: the birthday is picked from bottom panels
 * (SubstanceProfileEditBirthPanel), the password is changed on its own screen, and there is no
 * cover photo.
 */
class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        fun newInstance() = SubstanceEditProfileFragment()
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val firstNameTi by view<TextInputLayout>(R.id.first_name_layout)
    private val lastNameTi by view<TextInputLayout>(R.id.last_name_layout)
    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val phoneTi by view<TextInputLayout>(R.id.phone_layout)
    private val birthDayTv by view<TextView>(R.id.birth_day)
    private val birthMonthTv by view<TextView>(R.id.birth_month)
    private val birthYearTv by view<TextView>(R.id.birth_year)
    private val changePasswordBtn by view<View>(R.id.change_password_button)

    /**
     * These lists stay empty until initBirthAdapters runs, so a panel opened before then has
     * nothing to pick.
     */
    private var days: List<CharSequence> = emptyList()
    private var months: List<CharSequence> = emptyList()
    private var years: List<CharSequence> = emptyList()
    /** Positions in the three lists; the birthday is written only when all three are picked. */
    private var dayPosition: Int? = null
    private var monthPosition: Int? = null
    private var yearPosition: Int? = null

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built right after the base setup and before any click can reach saveChanges, which reads
        // it.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))
        // The panel reports a position in the list it was given, which is the same list that
        // setDay, setMonth and setYear index.
        birthDayTv.setOnClickListener { showBirthPanel(days) { setDay(it) } }
        birthMonthTv.setOnClickListener { showBirthPanel(months) { setMonth(it) } }
        birthYearTv.setOnClickListener { showBirthPanel(years) { setYear(it) } }
        changePasswordBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        changePasswordBtn.setOnClickListener { menuController.navigationController.goChangePassword() }
        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    private fun showBirthPanel(values: List<CharSequence>, onPicked: (Int) -> Unit) {
        SubstanceProfileEditBirthPanel.newInstance().apply {
            setData(ArrayList(values))
            setOnPanelItemClickListener(onPicked)
        }.show(childFragmentManager, SubstanceProfileEditBirthPanel.TAG)
    }

    private fun setDay(position: Int) {
        dayPosition = position
        birthDayTv.text = days[position]
    }

    private fun setMonth(position: Int) {
        monthPosition = position
        birthMonthTv.text = months[position]
    }

    private fun setYear(position: Int) {
        yearPosition = position
        birthYearTv.text = years[position]
    }

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun hideEmailLayout() = emailTi.setVisible(false)

    /** This look has no cover photo, and nothing here picks one. */
    override fun setCoverPhoto(bitmap: Bitmap) {}

    /**
     * Disabling the button prevents a second save while one is running. Both a success and an
     * error enable it again.
     */
    override fun startRequestAction() {
        saveAccountBtn.isEnabled = false
    }

    override fun successRequestAction() {
        saveAccountBtn.isEnabled = true
    }

    override fun errorRequestAction() {
        saveAccountBtn.isEnabled = true
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        this.days = days
        this.months = months
        this.years = years
    }

    /**
     * account is set by this point, because the base fills the lists only after an account is
     * known.
     */
    override fun onListsFilledSuccess() = showBirthday(account)

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        // If the lists were not filled before, the base call has just filled them and
        // onListsFilledSuccess has already shown the birthday. Otherwise, the server birthday is
        // shown here.
        if (presenter.isListsFilled()) showBirthday(serverAccount)
    }

    private fun showBirthday(account: Account) {
        // With no birthday stored, the current positions and texts stay as they are.
        birthdayDate(account)?.let {
            setDay(presenter.getPositionByDay(it))
            setMonth(presenter.getPositionByMonth(it))
            setYear(presenter.getPositionByYear(it))
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // If any part was never picked, the account's birthday is left unchanged.
        val day = dayPosition ?: return
        val month = monthPosition ?: return
        val year = yearPosition ?: return
        // Year and month first, so that a day past the month's end is clamped to its last day.
        val date = DateTime.now().withYear(presenter.getYearByPosition(year))
                .withMonthOfYear(presenter.getMonthByPosition(month))
        // Positions are 0-based, so day position 30 gives day 31. For day 31 with month 4,
        // maximumValue is 30, so the birthday gets day 30. The time of day comes from
        // DateTime.now().
        account.setBirthday(date.withDayOfMonth(minOf(presenter.getDayByPosition(day), date.dayOfMonth().maximumValue)))
    }

    override fun setGender(gender: Gender) {
        super.setGender(gender)
        // The chosen gender's button is fully opaque and the other is half transparent.
        maleBtn.alpha = if (gender == Gender.MALE) 1.0f else 0.5f
        femaleBtn.alpha = if (gender == Gender.FEMALE) 1.0f else 0.5f
    }

    override fun saveChanges() {
        // When validation fails, nothing is copied into the account and no request is sent.
        if (userInfoValidator.isValid()) super.saveChanges()
    }
}
