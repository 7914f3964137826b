/*
 * Binds the host activity as MenuController and creates the presenter in onAttach. In
 * onViewCreated it fills the three fields from the stored account and sets up validation and the
 * save button. Pressing save with valid input hides the keyboard, disables the button and hands
 * the trimmed values to the presenter. The presenter answers through onChangeContactInfoSuccess,
 * which shows a toast and goes back, or through showErrorToast, which re-enables the button so the
 * user can retry.
 */
package com.ralvevex.newapp12653.fragment.account.usernamephonesetter

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.showSuccessToast
import com.ralvevex.newapp12653.util.extension.android.trimmedText
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.util.validation.CellPhoneValidator
import com.ralvevex.newapp12653.util.validation.EmptyEditTextValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper

/**
 * Asks for the first name, last name and phone of the signed-in account (opened when the server
 * answers that a booking needs a phone number). On success it goes back to the screen that asked.
 */
class UserNamePhoneFragment : BaseFragment(), UserNamePhoneContract.View, OnDrawerOptionEnabled {

    companion object {
        val TAG = "UserNamePhoneFragment"

        fun newInstance() = UserNamePhoneFragment()
    }

    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: UserNamePhoneContract.Presenter
    private lateinit var validator: BaseValidator

    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val statusBar by view<View>(R.id.status_bar)
    private val firstNameTi by view<TextInputLayout>(R.id.first_name_layout)
    private val lastNameTi by view<TextInputLayout>(R.id.last_name_layout)
    private val phoneTi by view<TextInputLayout>(R.id.phone_layout)
    private val firstNameEt by view<EditText>(R.id.first_name)
    private val lastNameEt by view<EditText>(R.id.last_name)
    private val phoneEt by view<EditText>(R.id.phone)
    private val saveBtn by view<Button>(R.id.save_button)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other context, or null, makes this
        // cast throw.
        menuController = context as MenuController
        presenter = UserNamePhonePresenter(this, menuController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_user_name_phone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        toolbar.title = getString(R.string.EDIT_PROFILE)
        // With no stored account the fields start empty.
        menuController.accountManager.restoreAccount()?.let {
            firstNameEt.setText(it.firstName)
            lastNameEt.setText(it.lastName)
            phoneEt.setText(it.phoneNumber)
        }
        // Both name fields must be non-empty and the phone must pass CellPhoneValidator before any
        // request is sent.
        validator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneEt))
        saveBtn.setBackgroundColor(menuController.brandColor)
        saveBtn.setOnClickListener {
            if (validator.isValid()) {
                activity?.hideKeyboard()
                // Stays disabled while the request runs, so a second tap cannot send it again.
                // Only the error path turns it back on, since success leaves the screen.
                saveBtn.isEnabled = false
                presenter.attemptSetInfo(firstNameEt.trimmedText(), lastNameEt.trimmedText(), phoneEt.trimmedText())
            }
        }
    }

    override fun onChangeContactInfoSuccess() {
        showSuccessToast(R.string.YOUR_PROFILE_WAS_SAVED)
        menuController.navigationController.goBack()
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        saveBtn.isEnabled = true
        // The three-argument call resolves to the imported top-level showErrorToast, not to this
        // two-argument override. context!! throws if the fragment has no context when the error
        // arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
