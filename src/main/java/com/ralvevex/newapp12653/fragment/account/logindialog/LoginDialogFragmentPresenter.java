/*
 * Sends the dialog's sign-in, sign-up, forgot-password and login-type requests through the account
 * repository, each tied to the presenter's job from getJob(). Sign-in and sign-up share one chain:
 * onTokensReceived stores the tokens and asks for the account, then onAccountReceived logs the
 * user in and tells the view. A failure at either step goes to onLoginError. Forgot-password and
 * login-type results go straight to their own view callbacks, and every callback returns
 * Unit.INSTANCE because the repository takes Kotlin function types.
 */
package com.ralvevex.newapp12653.fragment.account.logindialog;

import com.ralvevex.newapp12653.activity.base.BaseContract;
import com.ralvevex.newapp12653.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository;
import com.ralvevex.newapp12653.model.account.acountmodel.Account;
import com.ralvevex.newapp12653.model.network.AccessTokenResponseModel;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Presenter of the login dialog: sign in, sign up and forgot password against the same endpoints
 * as the account screen. Sign in and sign up both end in the account being loaded and logged in.
 */
class LoginDialogFragmentPresenter extends LoginDialogContact.Presenter {

    private final LoginDialogContact.View mView;
    private final MyAccountRepository mMyAccountRepository;
    private final AccountManager mAccountManager;
    /**
     * Read once from the base contract and sent with the sign-in, sign-up and forgot-password
     * requests; the login-types and account requests do not take it.
     */
    private final int mAppId;

    LoginDialogFragmentPresenter(LoginDialogContact.View view, BaseContract baseContract) {
        mView = view;
        mMyAccountRepository = baseContract.getMyAccountRepository();
        mAccountManager = baseContract.getAccountManager();
        mAppId = baseContract.getAppId();
    }

    @Override
    void requestLogin(String login, String password) {
        Timber.d("requestLogin");
        mMyAccountRepository.login(mAppId, login, password, getJob(), this::onTokensReceived, this::onLoginError);
    }

    /**
     * The dialog passes e-mail, password and device id.
     */
    @Override
    void registerUser(String email, String password, String deviceId) {
        Timber.d("registerUser");
        // Uses the same handlers as sign-in, so a new user ends up logged in the same way as after
        // a sign-in.
        mMyAccountRepository.register(mAppId, email, password, deviceId, getJob(), this::onTokensReceived, this::onLoginError);
    }

    @Override
    void requestForgotPassword(String email) {
        Timber.d("requestForgotPassword");
        mMyAccountRepository.forgotPassword(mAppId, email, getJob(), () -> {
            mView.onForgotRequestSuccess();
            return Unit.INSTANCE;
        }, (code, message) -> {
            mView.onForgotRequestError(code, message);
            return Unit.INSTANCE;
        });
    }

    @Override
    void requestLoginTypes() {
        mMyAccountRepository.getLoginTypes(getJob(), types -> {
            mView.onGetLoginTypesSuccess(types);
            return Unit.INSTANCE;
        }, (code, message) -> {
            mView.onGetLoginTypesError(code, message);
            return Unit.INSTANCE;
        });
    }

    private Unit onTokensReceived(AccessTokenResponseModel tokens) {
        // The tokens are stored before the account request; if that request fails, onLoginError
        // runs and the stored tokens are left in place.
        mAccountManager.storeToken(tokens.getAccessToken(), tokens.getRefreshToken());
        mMyAccountRepository.getAccount(getJob(), this::onAccountReceived, this::onLoginError);
        return Unit.INSTANCE;
    }

    private Unit onAccountReceived(Account account) {
        LoggedUserSessionHelper.logInUser(mAccountManager, account);
        mView.onLoginSuccess();
        return Unit.INSTANCE;
    }

    private Unit onLoginError(Integer code, String message) {
        mView.onLoginError(code, message);
        return Unit.INSTANCE;
    }
}
