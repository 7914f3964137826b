/*
 * Hosts the login, sign-up and forgot-password forms in one alert dialog, where a ViewFlipper
 * shows one form at a time. The text links switch forms, and a successful reset also flips back to
 * login. Each button click first passes a per-form validator chain and only then goes to a
 * LoginDialogFragmentPresenter, which answers through the View callbacks below. Those callbacks
 * morph the subclass's CircularProgressButtons and hand follow-up work (closing the dialog,
 * toasts, flipping pages) to one shared PendingUIExecutor. Subclasses supply the layout and the
 * three buttons. Picking a social login type replaces the fragment in root_layout and closes the
 * dialog.
 */
package com.ralvevex.newapp12653.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.base.BaseContract;
import com.ralvevex.newapp12653.base.fragment.BasePresenter;
import com.ralvevex.newapp12653.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.newapp12653.model.about.TermsOfUse;
import com.ralvevex.newapp12653.model.eventbus.login.LogInEvent;
import com.ralvevex.newapp12653.model.network.LoginTypeModel;
import com.ralvevex.newapp12653.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.newapp12653.util.PendingUIExecutor;
import com.ralvevex.newapp12653.util.PrivacyPolicyHelperKt;
import com.ralvevex.newapp12653.util.TextMandatoryUtilsKt;
import com.ralvevex.newapp12653.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;
import com.ralvevex.newapp12653.util.toast.ShowToastHelperKt;
import com.ralvevex.newapp12653.util.toast.ToastType;
import com.ralvevex.newapp12653.util.validation.BaseValidator;
import com.ralvevex.newapp12653.util.validation.ConfirmPasswordValidator;
import com.ralvevex.newapp12653.util.validation.EmailValidator;
import com.ralvevex.newapp12653.util.validation.PasswordValidator;
import com.ralvevex.newapp12653.util.validation.ValidationHelper;
import com.ralvevex.newapp12653.view.AnimatedDialogFragment;
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();

    /**
     * Positions of the ViewFlipper's children in the inflated layout. setDisplayedChild uses them
     * as indices, so they must follow the layout's child order.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Set from the host activity in onAttach and read throughout onCreateDialog for the presenter,
     * brand colour, terms and feed template, so the host activity must implement BaseContract.
     */
    protected BaseContract mBaseContract;

    private LoginDialogContact.Presenter mPresenter;

    /**
     * Shared by every presenter callback below to run the dialog's follow-up work instead of
     * running it inline; it is built with 1100L.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    private FragmentManager mFragmentManager;
    /**
     * The fragment that was in root_layout when the dialog was built; backToPreviousFragment puts
     * it back.
     */
    private Fragment mCurrentFragment;
    private AlertDialog mAlertDialog;
    /**
     * One validator chain per flipper page: the forgot-password email; the login email plus
     * password; the sign-up email, password and confirmation that must match that password.
     */
    private BaseValidator mEmailValidationHelper;
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;

    private ViewFlipper mViewFlipper;

    private TextView mTitleTv;

    private TextInputLayout mEmailLayout;
    private EditText mEmailEdit;

    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEdit;
    private TextView mLoginOrText;

    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;
    private LinearLayout goToSignUpBtn;

    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;

    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;

    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;

    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;

    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private TextView mForgotToSignInSuffixTv;

    private CircularProgressButton mForgotPasswordBtn;

    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;

    private TextView mTermsTv;
    private LinearLayout goToSignInBtn;

    /**
     * Filled from the presenter's login type list; each item click goes to socialClickHandler.
     */
    private LoginTypesAdapter loginTypesAdapter;

    private RecyclerView rvSocialLogin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because AlertDialog.Builder.setView attaches it to the dialog
        // later.
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);

        // Views must be looked up first, because the validators, link setup and recycler below all
        // read these fields.
        initViews(view);

        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        mFragmentManager = getFragmentManager();
        // Captured once here, before any social login can replace root_layout, so it records the
        // screen the user came from.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.root_layout);

        initGoToSingInUpBtn();

        // Lets the subclass find and wire its buttons. It must stay ahead of the button getters
        // called further down, since they return only what it found.
        initSignInButton(view);
        // The adapter is created before requestLoginTypes, so onGetLoginTypesSuccess has an
        // adapter to fill even if the presenter answers at once.
        initRecycler();

        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout,
                                                        mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        // Cached references to the subclass's buttons. They may be null, which is why every
        // progress update below checks them first.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();
        initTermsText();

        setupViewFlipper();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);

        mAlertDialog = dialog.create();
        Window window = mAlertDialog.getWindow();
        // The title bar is dropped because the layout carries its own title view, popup_title_tv.
        // The feature is requested before the dialog is shown, as Window.requestFeature requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    private void initViews(View v) {
        mViewFlipper = (ViewFlipper) v.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = (TextView) v.findViewById(R.id.popup_title_tv);

        mEmailLayout = (TextInputLayout) v.findViewById(R.id.email_layout);
        mEmailEdit = (EditText) v.findViewById(R.id.email_edit);

        mPasswordLayout = (TextInputLayout) v.findViewById(R.id.password_layout);
        mPasswordEdit = (EditText) v.findViewById(R.id.password_edit);
        mLoginOrText = (TextView) v.findViewById(R.id.login_or_text);

        goToSignUpBtn = (LinearLayout) v.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = (TextView) v.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = (TextView) v.findViewById(R.id.tv_go_to_sign_up_suffix);

        rvSocialLogin = (RecyclerView) v.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = (TextInputLayout) v.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = (EditText) v.findViewById(R.id.sign_up_email_edit);

        mSignUpPasswordLayout = (TextInputLayout) v.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = (EditText) v.findViewById(R.id.sign_up_password_edit);

        mConfirmPasswordLayout = (TextInputLayout) v.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = (EditText) v.findViewById(R.id.confirm_password_edit);

        mTermsTv = (TextView) v.findViewById(R.id.terms_tv);

        goToSignInBtn = (LinearLayout) v.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = (TextView) v.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = (TextView) v.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = (TextInputLayout) v.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = (TextInputEditText) v.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = (TextView) v.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        // Every page switch in this class sets the flipper index and the title together, so the
        // header always names the form on screen.
        v.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        // Closing goes through dismiss, so onDismiss still hides the keyboard.
        v.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        v.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    private void initRecycler(){
        // The lambda adapts socialClickHandler to the Kotlin function type the adapter expects,
        // which is why the handler returns Unit.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, model -> socialClickHandler(model));

        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * An inactive provider only gets a Coming soon toast. For an active one, the activity title is
     * set and root_layout is replaced by a WebSocialLoginFragment, which also cancels this dialog.
     * The provider is then passed to loadSocialLogin after the transaction has been committed.
     */
    private Unit socialClickHandler(LoginTypeModel model){
        if (model.isActive()){
            WebSocialLoginFragment loginFragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(loginFragment);
            loginFragment.loadSocialLogin(model.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }

        return Unit.INSTANCE;
    }

    /**
     * Shows both page-switch links and fills in their prefix and suffix texts. The suffixes, and
     * the forgot page's back-to-sign-in suffix, take the brand colour from mBaseContract.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);

        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));

        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());

        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    /**
     * getTermsOfUse is dereferenced without a check, so the app config must already hold terms of
     * use when the dialog is built. The terms view gets a spannable made from the terms file name
     * and text, coloured with text_business_terms.
     */
    @SuppressWarnings("ConstantConditions")
    private void initTermsText() {
        TermsOfUse terms = mBaseContract.getAppConfigStorage().getTermsOfUse();
        int termsTextColor = ContextCompat.getColor(getContext(), R.color.text_business_terms);
        PrivacyPolicyHelperKt.setPrivacySpannable(mTermsTv, getActivity().getSupportFragmentManager(), termsTextColor, terms.getFileName(), terms.getText(), null);
    }

    /**
     * Only the in-animation is set, so each newly shown page fades in while the old one is hidden
     * without animation.
     */
    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * The layout must contain every id looked up in initViews, because several of those results
     * get click listeners without a null check.
     */
    @LayoutRes
    abstract int getLayoutResId();

    abstract void initSignInButton(View rootView);

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Does nothing unless mLoginValidationHelper reports the fields valid. When they are valid,
     * the button starts its progress animation if the subclass supplied one, and login sends the
     * credentials.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }

            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }

            registerUser();
        }
    }

    /**
     * Same flow as login. The email is sent exactly as typed, without trimming.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");

        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }

            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Hides the keyboard and drops field focus before sending. Unlike login, the sign-up request
     * also carries a device id from UniqueDeviceIdentifierProviderKt.
     */
    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, deviceId);
    }

    /**
     * Sets the host activity's title, not the dialog's popup_title_tv.
     */
    private void setToolbarTitle(@StringRes int titleRes){
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleRes);
    }

    private void login() {
        ActivityKt.hideKeyboard(getActivity());

        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(email, password);
    }

    /**
     * Cancels the dialog before swapping the fragment, so every navigation out of the dialog also
     * closes it. The target's own tag is reused as the transaction tag.
     */
    private void goToFragment(Fragment targetFragment){
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.root_layout, targetFragment, targetFragment.getTag())
                .commit();
    }

    /**
     * Both progress buttons turn to success only when both exist. Closing the dialog and posting
     * LogInEvent on the default EventBus are handed to mAfterMorphingExecutor instead of running
     * here.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Unlike success, even the error morph is deferred. It runs together with the error toast
     * built from errorId and errorMsg.
     */
    @Override
    public void onLoginError(@StringRes final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }

                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The reset button shows success at once. The confirmation toast and the flip back to the
     * login page go through the executor.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);

                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The error morph and toast are both deferred, and the forgot-password page stays shown so the
     * email can be corrected.
     */
    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }

                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Only the cancel is deferred. backToPreviousFragment runs right away, and goToFragment
     * cancels the dialog itself, so the dialog closes without waiting for the executor.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityKt.hideKeyboard(getActivity());

        super.onDismiss(dialog);
    }

    private void backToPreviousFragment() {
        // When no fragment was in root_layout at build time, a new feed fragment from the feed
        // template is shown instead.
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> listLoginTypes) {
        Timber.d(": LoginTypes = %s", listLoginTypes);
        loginTypesAdapter.addAll(listLoginTypes);
    }

    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }
}
