/*
 * Provides the shared behaviour of forgot-password screens: subclasses supply the layout and a
 * hook that styles the back-to-sign-in suffix. This class connects the email field, its validation
 * and the presenter. Setup follows lifecycle order: onAttach takes the MenuController from the
 * activity, onCreate takes the LoginNavigationController from the parent fragment, and
 * onViewCreated builds the presenter from both. makeRequest sends the typed email to the
 * presenter, and the result returns through onForgotRequestSuccess or onForgotRequestError, which
 * both defer their UI work through afterMorphingExecutor.
 */
package com.ralvevex.newapp12653.fragment.account.forgotpassword

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.app.Activity

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.account.BaseLoginFragment
import com.ralvevex.newapp12653.fragment.account.LoginNavigationController
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.showInputsLayoutAsMandatory
import com.ralvevex.newapp12653.util.Utils
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.util.validation.EmailValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper

import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    private lateinit var presenter: ForgotPasswordContract.Presenter
    protected lateinit var menuController: MenuController
    /**
     * Set in onCreate; the parent fragment must implement LoginNavigationController or the cast
     * throws.
     */
    protected lateinit var loginNavigationController: LoginNavigationController

    protected val rootView: View by view(R.id.root)
    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)

    /**
     * Holds an EmailValidator over emailEdit and emailLayout from onViewCreated onward; it is
     * protected, so subclasses can reach it.
     */
    protected lateinit var validationHelper: BaseValidator

    @LayoutRes
    abstract fun layoutRes(): Int

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here because it needs menuController from onAttach; calling getPresenter or
        // makeRequest before this point throws on the unset lateinit.
        presenter = ForgotPasswordPresenter(this, menuController)
        brandColor = menuController.getBrandColor()
        validationHelper = ValidationHelper().add(EmailValidator(emailEdit, emailLayout))
        initBackToSignInLabel()
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener({
            loginNavigationController.goLogin()
        })
        showInputsLayoutAsMandatory(emailLayout)
        Utils.setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        // The subclass hook runs before suffixPaintFlag and suffixColor are read, so any values it
        // sets there are the ones applied to the suffix label.
        initBackToSignInSuffix()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun initBackToSignInSuffix()

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard only while an activity is still attached; otherwise nothing happens.
        activity?.let {
            it.hideKeyboard()
        }
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // Sends the raw field text without trimming; makeRequest itself runs no validation.
        val email: String = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Overrides must call super, otherwise the deferred success toast and the return to the login
     * screen are lost.
     */
    @CallSuper
    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // The deferred block does nothing if the fragment is no longer attached when it runs.
        afterMorphingExecutor.runPending({
            context?.let { ctx ->
                showToast(ctx, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
                loginNavigationController.goLogin()
            }
        })
    }

    @CallSuper
    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // Unlike success, the error path only shows a toast built from errorId and errorMsg and
        // keeps the user on this screen; it is skipped if the fragment has no context by then.
        afterMorphingExecutor.runPending({
            context?.let { ctx -> showErrorToast(ctx, errorId, errorMsg) }
        })
    }

    /**
     * Casts to BasePresenter, so the ForgotPasswordPresenter instance must also be one or this
     * throws.
     */
    override fun getPresenter() = presenter as BasePresenter

    companion object {
        /**
         * Uses this base class's simple name, so every subclass shares the same TAG value.
         */
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName!!
    }
}
