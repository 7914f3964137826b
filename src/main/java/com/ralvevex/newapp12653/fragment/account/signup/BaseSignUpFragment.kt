/*
 * Base sign-up screen that checks the email, password and password-confirmation fields, then sends
 * a registration request through a presenter and shows the result on a progress button. Setup
 * follows the fragment lifecycle: onAttach captures the hosting activity as a MenuController,
 * onCreate takes the LoginNavigationController from the parent fragment, and onViewCreated builds
 * the presenter and validators and wires the UI from both. A click runs the validators, then
 * registerUser, then the presenter, which answers through onRegisterSuccess or onRegisterError.
 * Subclasses supply the layout, the sign-up button and the suffix styling, and must set the
 * completion listener.
 */
package com.ralvevex.newapp12653.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.account.BaseLoginFragment
import com.ralvevex.newapp12653.fragment.account.LoginNavigationController
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.getDeviceId
import com.ralvevex.newapp12653.util.setPrivacySpannable
import com.ralvevex.newapp12653.util.showInputsLayoutAsMandatory
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.castFragment
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.util.validation.ConfirmPasswordValidator
import com.ralvevex.newapp12653.util.validation.EmailValidator
import com.ralvevex.newapp12653.util.validation.PasswordValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

import timber.log.Timber

/**
 * Subclasses fill in layoutRes, getSignUpButton and initSuffixStyle; the view-delegated fields
 * resolve against the layout that layoutRes inflates.
 */
abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    private lateinit var activity: AppCompatActivity
    protected lateinit var menuController: MenuController
    private lateinit var presenter: SignUpContract.Presenter
    private lateinit var validationHelper: BaseValidator
    private lateinit var loginNavigationController: LoginNavigationController
    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)
    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)
    /**
     * Lateinit with no default, so setOnLoginCompletedListener must be called before a
     * registration succeeds, or onRegisterSuccess fails when it reads this field.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    /**
     * Shared by the success and error callbacks, so both hand their final UI steps to the same
     * PendingUIExecutor.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        this.activity = activity as AppCompatActivity
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Needs a non-null parent fragment; a fragment added directly to an activity fails here
        // with a null-pointer error.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = SignUpPresenter(this, menuController)
        // Chains three validators; the confirm validator is given the password field so it can
        // compare both entries.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))
        // Set before the button styling below, which colours the button text with brandColor.
        brandColor = menuController.brandColor
        // Needs view!!, so it only works once the view exists, which is why it runs from
        // onViewCreated.
        initSignInLoginButtons()
        getSignUpButton()?.run {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)
        val termsKeeper = menuController.appConfigStorage.termsOfUse
        // Without stored terms of use, null is passed as the file name and "" as the text instead
        // of failing.
        setPrivacySpannable(termsTv, activity.supportFragmentManager, ContextCompat.getColor(context!!, R.color.text_business_terms),
                termsKeeper?.fileName,
                termsKeeper?.text ?: "",
                menuController.navigationController)
        initClickListeners()

        // The same filter instance guards both password fields; the email field gets none.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    /**
     * Nullable; every call site uses ?., so a subclass returning null just skips the button
     * styling, clicks and progress states.
     */
    abstract fun getSignUpButton(): CircularProgressButton?

    private fun initClickListeners() {
        getSignUpButton()?.setOnClickListener { onMainButtonClicked() }
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard whenever the screen is paused, not only after a submit.
        activity.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)
        // Must run before the next two lines, which read suffixPaintFlag and suffixColor for the
        // suffix text.
        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // registerUser only runs when the validators pass; otherwise nothing is sent.
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity.hideKeyboard()
        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // The device id is sent in the push-token slot of the request.
        val pushToken = getDeviceId(context!!)
        // Starts the indeterminate progress set in onViewCreated, so the button shows progress
        // until a callback sets success or error.
        getSignUpButton()?.setProgressStart()
        presenter.registerUser(email, password, pushToken)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        // The success state shows at once, while the listener call is handed to the executor.
        getSignUpButton()?.setProgressSuccess()

        afterMorphingExecutor.runPending {
            onLoginCompletedListener.onLoginCompleted()
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        afterMorphingExecutor.runPending {
            // By the time the pending block runs the fragment may be detached; with no context it
            // skips both the button change and the toast.
            val ctx = context ?: return@runPending
            getSignUpButton()?.setProgressError()
            showErrorToast(ctx, errorId, errorMsg)
        }
    }

    /**
     * Inflated with attachToRoot false in onCreateView.
     */
    @LayoutRes
    internal abstract fun layoutRes(): Int

    abstract fun initSuffixStyle()

    /**
     * Protected so subclasses provide the completion target.
     */
    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        onLoginCompletedListener = listener
    }

    // Rejects any input chunk that contains whitespace
    var filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        for (index in start until end) {
            // Any whitespace in the inserted chunk drops the whole chunk: pasting "ab c" inserts
            // nothing, since returning "" replaces the source with empty text.
            if (Character.isWhitespace(source[index])) {
                return@InputFilter ""
            }
        }
        // Returning null tells Android to keep the input unchanged, so typing "a" goes through.
        null
    }

    companion object {
        /**
         * JvmStatic exposes TAG as a static getter to Java callers.
         */
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName!!
    }
}
