/*
 * Runs a profile editing screen with a collapsing header, a cover photo, birthday spinners and an
 * optional password change section, building on BaseEditProfileFragment. onViewCreated builds two
 * validators, wires the cover and checkbox controls, and styles the widgets with the brand color.
 * Account data arrives through onAccountReceived, and the birthday spinners are filled from the
 * presenter's lists. Saving runs in a fixed order: saveChanges validates, the inherited save runs,
 * and onAccountSaved either asks for a password change, which ends in onPasswordChanged, or
 * reports success directly. The circular button shows the progress, success or error state of the
 * request.
 */
package com.ralvevex.newapp12653.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatSpinner
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.account.acountmodel.Gender
import com.ralvevex.newapp12653.model.account.acountmodel.birthdayDate
import com.ralvevex.newapp12653.model.account.acountmodel.setBirthday
import com.ralvevex.newapp12653.util.initCollapsingToolbar
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.showSuccessToast
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.stylefactory.roundCheckbox
import com.ralvevex.newapp12653.util.validation.AddressContainerValidator
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.util.validation.CellPhoneValidator
import com.ralvevex.newapp12653.util.validation.ConfirmPasswordValidator
import com.ralvevex.newapp12653.util.validation.EmptyEditTextValidator
import com.ralvevex.newapp12653.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.newapp12653.util.validation.PasswordValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Fields used here but not declared, such as firstNameEt, account, presenter, menuController and
 * saveAccountBtn, are inherited from BaseEditProfileFragment.
 */
class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Each widget is bound through the view delegate by an id in fragment_edit_profile_blueberry.
     */
    private val appBar by view<AppBarLayout>(R.id.appbar)
    private val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val photoFl by view<FrameLayout>(R.id.photo_holder)
    private val photoBtn by view<ImageView>(R.id.photo_button)
    private val coverPhotoIv by view<ImageView>(R.id.cover_photo)
    private val coverCancelIv by view<ImageView>(R.id.cover_cancel)
    private val captureCoverIv by view<ImageView>(R.id.capture_cover)
    private val firstNameTi by view<TextInputLayout>(R.id.first_name_layout)
    private val lastNameTi by view<TextInputLayout>(R.id.last_name_layout)
    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val phoneTi by view<TextInputLayout>(R.id.phone_layout)
    private val monthSpn by view<AppCompatSpinner>(R.id.month_spinner)
    private val daySpn by view<AppCompatSpinner>(R.id.day_spinner)
    private val yearSpn by view<AppCompatSpinner>(R.id.year_spinner)
    private val changePasswordChk by view<AppCompatCheckBox>(R.id.change_password_check)
    private val currentPasswordTi by view<TextInputLayout>(R.id.current_password_layout)
    private val newPasswordTi by view<TextInputLayout>(R.id.new_password_layout)
    private val confirmNewPasswordTi by view<TextInputLayout>(R.id.confirm_new_password_layout)
    private val changePasswordContainer by view<View>(R.id.change_password_container)
    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val confirmNewPasswordEt by view<EditText>(R.id.confirm_new_password)

    /**
     * It is lateinit and set only in onViewCreated, so calling saveChanges or onAccountSaved
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator
    /**
     * Records whether photoFl is scaled down, so the offset listener starts an animation only when
     * the threshold is crossed, not on every scroll callback.
     */
    private var isPhotoHidden = false
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The user-info chain checks both names, all three birthday spinners, the phone and the
        // address; email is not checked here.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
                .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
                .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))
        // Each password field must pass PasswordValidator, and the confirmation must also match
        // the new password; the chain is used only while the checkbox is checked.
        changePasswordValidationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Removing the cover clears the image name on the account, drops any pending cover bitmap
        // and shows the placeholder with the capture control again.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            setPendingCoverPhoto(null)
            showCoverPlaceholder()
        }
        captureCoverIv.setOnClickListener {
            attemptMakingPhoto(false)
        }
        changePasswordChk.apply {
            // Tints the checkbox with the brand color; checking or unchecking it shows or hides
            // the password container.
            setButtonDrawable(roundCheckbox(context, menuController.brandColor))
            setOnCheckedChangeListener { _, isChecked ->
                toggleChangePasswordInputs(isChecked)
            }
        }
        photoBtn.background.colorizeDrawable(menuController.brandColor)
        // The cast throws ClassCastException if the inherited save button is not a
        // CircularProgressButton.
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)

        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag each time the fragment starts, so the offset listener treats the photo
        // as visible.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        // Hides the keyboard before the container changes visibility, so it does not stay open for
        // a password field that has just been hidden.
        activity?.hideKeyboard()
        changePasswordContainer.setVisible(isVisible)
    }

    private fun initPasswordsFields() {
        // context!! throws if the fragment is detached. The font goes on the EditTexts and on
        // their TextInputLayouts, so hints and typed text match.
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/montserrat/Montserrat-Regular.ttf")

        currentPasswordEt.typeface = typeface
        newPasswordEt.typeface = typeface
        confirmNewPasswordEt.typeface = typeface

        currentPasswordTi.typeface = typeface
        newPasswordTi.typeface = typeface
        confirmNewPasswordTi.typeface = typeface
    }

    /**
     * Only the current and new passwords are sent; the confirmation is checked locally by the
     * validator.
     */
    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // For example, at -150 (below -100) a visible photo scales to 0; back at -50 a hidden
        // photo scales to 1. Pull to refresh works only at 0.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0
            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        })
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>,
                                   years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        // Each spinner gets an adapter whose placeholder text comes from the given string
        // resource.
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int): NothingSelectedSpinnerAdapter {
        val adapter = ArrayAdapter<CharSequence>(context!!, android.R.layout.simple_list_item_1, data)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The wrapped adapter puts the placeholder at position 0, so list index i appears at
        // spinner position i + 1.
        return NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, context, getString(nothingItemStringId))
    }

    /**
     * Cover state and birthday selection are applied after the base class has handled the account.
     */
    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        val coverImageName = serverAccount.coverImageName
        if (!coverImageName.isNullOrEmpty()) {
            // The placeholder drawable stays in place until the download finishes; the cancel
            // control is shown right away.
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, coverImageName!!,
                    R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }
        // Selection waits for the birthday lists; if they are not filled yet, onListsFilledSuccess
        // makes the selection later, so either order of arrival works.
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    private fun selectSpinnerItems(account: Account) {
        // +1 skips the "nothing selected" item at the top of each spinner
        birthdayDate(account)?.let {
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        // This handles the case where the lists arrive after the account.
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi.setVisible(false)
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.setVisible(true)
        coverCancelIv.setVisible(false)
    }

    private fun showCoverPhoto() {
        captureCoverIv.setVisible(false)
        coverCancelIv.setVisible(true)
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is rebuilt only when all three spinners are past the placeholder; otherwise
        // the account's existing birthday is kept.
        if (monthSpn.selectedItemPosition != 0
                && daySpn.selectedItemPosition != 0
                && yearSpn.selectedItemPosition != 0) {
            // The time of day comes from now(). Year and month are set before the day, so the
            // month's maximum day is known before the day is applied.
            var date = DateTime.now()
            date = date.withYear(presenter.getYearByPosition(yearSpn.selectedItemPosition - 1))
                    .withMonthOfYear(presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1))
            val dayOfMonth = presenter.getDayByPosition(daySpn.selectedItemPosition - 1).let {
                // The chosen day is clamped to the month's length: day 31 with April gives 30, and
                // day 29 with February in a non-leap year gives 28.
                if (it > date.dayOfMonth().maximumValue) {
                    return@let date.dayOfMonth().maximumValue
                }
                return@let it
            }
            date = date.withDayOfMonth(dayOfMonth)
            account.setBirthday(date)
        }
    }

    override fun setGender(gender: Gender) {
        setSelectedGender(gender)
        // The unselected gender button is dimmed to half opacity.
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1.0f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1.0f
            }
        }
    }

    private fun shouldChangePassword() : Boolean {
        return changePasswordChk.isChecked
    }

    /**
     * The photo button shows only while no profile photo is shown.
     */
    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn.setVisible(false)
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.setVisible(true)
        // The base placeholder is then replaced with the user placeholder image.
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        // Shows the new cover and switches the controls to the cancel state.
        showCoverPhoto()
    }

    /**
     * These three overrides put the save button into its progress, success or error state.
     */
    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        // && binds tighter than ||, so the save stops if the user info is invalid, or if a
        // password change is requested and its fields are invalid. A user-info failure
        // short-circuits, so password errors are not shown on that attempt.
        if (!userInfoValidator.isValid() || shouldChangePassword() && !changePasswordValidationHelper.isValid()) {
            return
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Clears the password fields. Unchecking the box then hides the container through its
        // listener, and success is reported with no account.
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // The password request runs only after the account save succeeds. Validation runs again
        // here; if the fields no longer pass, only the account save is reported as successful.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid()) {
            requestChangePassword()
        } else {
            onSaveAccountSuccess(account)
        }
    }

    companion object {

        /**
         * The verticalOffset below which the profile photo is scaled away, compared in
         * initAppBarListener.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance() = BlueberryEditProfileFragment()
    }
}
