/*
 * Changes the password with its own view wiring rather than a shared base screen. onAttach takes
 * the host as MenuController, and onViewCreated builds the toolbar, a validator chain over the
 * three fields and the gradient button. A tap validates, hides the keyboard, disables the button
 * and calls the account repository with the presenter's job. Both callbacks re-enable the button;
 * success shows a toast and goes back, failure shows an error toast.
 */
package com.ralvevex.newapp12653.fragment.changepassword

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
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.showSuccessToast
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.util.validation.ConfirmPasswordValidator
import com.ralvevex.newapp12653.util.validation.PasswordValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

/**
 * Change password (Substance look): current, new and repeated new password, sent with
 * PUT Client/ChangePassword. On success it goes back.
 */
class SubstanceChangePasswordFragment : BaseFragment() {

    companion object {
        val TAG = "SubstanceChangePasswordFragment"

        fun newInstance() = SubstanceChangePasswordFragment()
    }

    private lateinit var menuController: MenuController
    /**
     * The anonymous presenter exposes the base job through requestJob. getPresenter returns this
     * same object, so the request is passed the job of the presenter this fragment reports.
     */
    private val presenter = object : BasePresenter() {
        fun requestJob() = job
    }
    /**
     * This is set in onViewCreated. changePassword runs only from the click listener installed
     * afterwards, so it never reads the field before it is initialised.
     */
    private lateinit var validator: BaseValidator

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val currentPasswordTi by view<TextInputLayout>(R.id.current_password_layout)
    private val newPasswordTi by view<TextInputLayout>(R.id.new_password_layout)
    private val confirmPasswordTi by view<TextInputLayout>(R.id.confirm_new_password_layout)
    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val confirmPasswordEt by view<EditText>(R.id.confirm_new_password)
    private val changePasswordBtn by view<Button>(R.id.change_password_button)

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not a MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_change_password_substance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
        // Every field must pass its own PasswordValidator. ConfirmPasswordValidator also takes the
        // new-password layout together with the new and repeated fields.
        validator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmPasswordEt, confirmPasswordTi))
                .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmPasswordEt))
        changePasswordBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        changePasswordBtn.setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        // An invalid form returns before the button is disabled, so the user can correct the
        // fields and tap again.
        if (!validator.isValid()) return
        activity?.hideKeyboard()
        // The button stays disabled while the request is pending, which stops a second tap from
        // sending another request. Each callback enables it again.
        changePasswordBtn.isEnabled = false
        // Only the current and new passwords are sent. The repeated field is checked only by the
        // local validator.
        menuController.myAccountRepository.changePassword(currentPasswordEt.text.toString(),
                newPasswordEt.text.toString(), presenter.requestJob(), {
            changePasswordBtn.isEnabled = true
            showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
            // Navigation back happens only after success; on error the user stays on the form.
            menuController.navigationController.goBack()
        }, { errorId, errorMsg ->
            changePasswordBtn.isEnabled = true
            // context!! throws if the fragment is detached by the time the error arrives.
            showErrorToast(context!!, errorId, errorMsg)
        })
    }
}
