/*
 * Base sign-in screen that inflates a subclass-chosen layout, validates an email and password
 * form, and sends credentials to a LoginPresenter, which answers through the LoginContract.View
 * callbacks. It also fetches login types into a horizontal list. Clicking an active type first
 * shows a terms dialog and then navigates to social login. onCreate must cast the host context to
 * MenuController and the parent fragment to LoginNavigationController. onViewCreated then builds
 * the presenter and runs the init steps in a fixed order. Success and error reactions are run
 * through a shared PendingUIExecutor rather than directly.
 */
package com.ralvevex.newapp12653.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.account.BaseLoginFragment
import com.ralvevex.newapp12653.fragment.account.LoginNavigationController
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.model.network.LoginTypeModel
import com.ralvevex.newapp12653.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.checkConfiguration
import com.ralvevex.newapp12653.util.dp2px
import com.ralvevex.newapp12653.util.setPrivacySpannable
import com.ralvevex.newapp12653.util.showInputsLayoutAsMandatory
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.util.validation.EmailValidator
import com.ralvevex.newapp12653.util.validation.PasswordValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

import timber.log.Timber

/**
 * Subclasses supply the layout, the optional login button and the suffix styling; everything else
 * is shared here.
 */
abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    /**
     * Stays null unless a subclass assigns it, in which case a successful login stops after the
     * button's success state.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, so getPresenter called before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LoginContract.Presenter
    private lateinit var validationHelper: BaseValidator
    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val emailEt by view<EditText>(R.id.email_edit)
    private val passwordEt by view<EditText>(R.id.password_edit)
    private val passwordTi by view<TextInputLayout>(R.id.password_layout)
    private val forgotPasswordTv by view<TextView>(R.id.forgot_password_tv)
    private val orLoginViaTv by view<TextView>(R.id.login_or_text)
    private val goToSignUpBtn by view<LinearLayout>(R.id.goToSignUpBtn)
    protected lateinit var loginNavigationController: LoginNavigationController
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    private val socialLoginRv by view<RecyclerView>(R.id.rv_login_types)
    /**
     * Kept as a field only so onPause can dismiss it; each social click replaces it with a new
     * dialog.
     */
    private var privacyDialog: AlertDialog? = null
    /**
     * Shared by the success, login-error and login-types-error paths, each of which hands its UI
     * work to runPending.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected val rootViewLl by view<LinearLayout>(R.id.sign_in_root_layout)

    // Fills the form with test credentials
    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("demo.user@mail.example")
        passwordEt.setText("PLACEHOLDER_PASSWORD")
    }

    /**
     * Both casts throw if the host activity is not a MenuController or the parent fragment is not
     * a LoginNavigationController, so this fragment only works nested in such a parent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    /**
     * brandColor is assigned before initLoginBtn reads it. The adapter is built before
     * requestLoginTypes, so onGetLoginTypesSuccess always finds loginTypesAdapter initialized even
     * if the presenter answers at once.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = LoginPresenter(this, menuController)
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)

        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()

        initRecycler()
        presenter.requestLoginTypes()
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Nullable, and every use goes through a safe call, so a layout without this button skips its
     * styling and click handling.
     */
    abstract val loginBtn: CircularProgressButton?

    abstract fun initSuffixStyle()

    /**
     * The chained validators are checked together by isValid in onMainButtonClicked.
     */
    private fun initValidator() {
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    /**
     * view!! relies on being called from onViewCreated. initSuffixStyle runs before
     * suffixPaintFlag and suffixColor are read, giving subclasses the chance to set them first.
     */
    private fun initGoToSignInUpBtn() {
        val goToSignInUpTvKey1 = view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix)
        goToSignInUpTvKey1.text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        val goToSignInUpTvKey2 = view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        goToSignInUpTvKey2.text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        initSuffixStyle()
        goToSignInUpTvKey2.paintFlags = suffixPaintFlag
        goToSignInUpTvKey2.setTextColor(suffixColor)
    }

    private fun initLoginBtn() {
        loginBtn?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // Hands the form-filling lambda to checkConfiguration, which decides whether it runs.
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    private fun initClickListeners() {
        loginBtn?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    /**
     * Protected so subclasses can reuse the same path. When validation fails, nothing is sent and
     * the button stays idle.
     */
    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (validationHelper.isValid()) {
            login()
        }
    }

    /**
     * The button enters indeterminate progress before the request, and the outcome comes back
     * through onLoginSuccess or onLoginError.
     */
    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        loginBtn?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    /**
     * Nested scrolling is disabled so the row scrolls only horizontally inside the surrounding
     * layout.
     */
    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        socialLoginRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(socialLoginRv.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = loginTypesAdapter
            isNestedScrollingEnabled = false
        }
    }
    /**
     * Returns the adapter's click callback. An active type opens the terms dialog for its
     * provider, and an inactive one only shows an info toast.
     */
    private fun socialClickHandler(): (LoginTypeModel) -> Unit = { loginType ->
        if (loginType.isActive) {
            initRedirectDialog(loginType.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }

    /**
     * The dialog body is a plain TextView with 20dp padding on every side. It has one positive
     * button, and agreeing navigates to social login with the provider string unchanged.
     */
    private fun initRedirectDialog(provider: String) {
       val alertDialogBuilder = AlertDialog.Builder(activity!!)
        val redirectDialogLayout = TextView(context)
        val redirectDialogLayoutPadding = dp2px(resources, 20f)
        redirectDialogLayout.setPadding(redirectDialogLayoutPadding,
                redirectDialogLayoutPadding, redirectDialogLayoutPadding,
                redirectDialogLayoutPadding)
        alertDialogBuilder.setView(redirectDialogLayout)
        alertDialogBuilder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
          loginNavigationController.goSocialLogin(provider)
        }
        // The dialog is created first, and the terms text is then spanned into its TextView before
        // show.
        privacyDialog = alertDialogBuilder.create()
        val termsOfUse = menuController.appConfigStorage.termsOfUse
        setPrivacySpannable(redirectDialogLayout, activity!!.supportFragmentManager,
                ContextCompat.getColor(context!!, R.color.text_business_terms),
                termsOfUse.fileName, termsOfUse.text, menuController.navigationController)


        privacyDialog!!.show()
    }

    override fun getPresenter(): LoginContract.Presenter = presenter

    /**
     * Closes the terms dialog if it is visible so it does not stay over a paused screen.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
        if (privacyDialog?.isShowing == true) {
            privacyDialog?.dismiss()
        }
    }

    /**
     * The success morph starts immediately, while the completion callback is deferred through the
     * executor.
     */
    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    /**
     * Unlike success, both the error state of the button and the toast are deferred through the
     * executor.
     */
    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            loginBtn?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * The label is only made visible once types arrive.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.setVisible(true)
        loginTypesAdapter.addAll(loginTypes)
    }

    /**
     * Hides the label so no empty section header remains, then shows the error toast through the
     * same executor.
     */
    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.setVisible(false)
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
