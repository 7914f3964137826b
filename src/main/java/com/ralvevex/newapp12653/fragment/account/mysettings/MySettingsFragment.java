/*
 * Shows and edits account settings: notifications, language and currency. Once the view exists, it
 * builds a presenter, loads the language list and requests the settings; a successful load fills
 * the checkbox and spinners. Saving rebuilds a settings object from the controls and sends it only
 * when it differs from the stored one. The outcome is handed to mAfterMorphingExecutor as a
 * pending runnable that is cancelled on pause and resubmitted on resume. A successful save
 * recreates the activity if the language changed, then navigates home.
 */
package com.ralvevex.newapp12653.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.base.fragment.BaseFragment;
import com.ralvevex.newapp12653.base.fragment.BasePresenter;
import com.ralvevex.newapp12653.model.account.AccountSettings;
import com.ralvevex.newapp12653.model.account.acountmodel.Account;
import com.ralvevex.newapp12653.model.settings.AccountLanguage;
import com.ralvevex.newapp12653.util.LanguageUtilsKt;
import com.ralvevex.newapp12653.util.PendingUIExecutor;
import com.ralvevex.newapp12653.util.ToolbarInitializerKt;
import com.ralvevex.newapp12653.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.newapp12653.util.Utils;
import com.ralvevex.newapp12653.util.extension.android.ActivityKt;
import com.ralvevex.newapp12653.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.newapp12653.util.toast.ShowToastHelperKt;
import com.ralvevex.newapp12653.util.toast.ToastType;
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = MySettingsFragment.class.getSimpleName();

    private MySettingsContract.Presenter mPresenter;
    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private View mChooseLanguageLabel;
    private View mLanguageDivider;
    private View mCurrencyLabel;
    private Spinner mLanguageSpinner;
    private Spinner mCurrencySpinner;
    private AppCompatCheckBox mNotificationCheck;
    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressButton mSaveAccountButton;
    private Account mAccount;
    private AccountSettings mSettings;
    /**
     * Runs the deferred save outcome. It is constructed with 1100L and is used only through
     * runPending and cancel.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);
    /**
     * Holds the save outcome until it runs. Each runnable sets this back to null as its last step,
     * which is how onResume and onPause tell whether there is work to resubmit or cancel.
     */
    private Function0<Unit> mPendingRunnable;
    private String mDeviceId;
    /**
     * Rebuilt from the controls on every save attempt. The success runnable compares its language
     * with mInitialLanguage.
     */
    private AccountSettings mEditedSettings;
    /**
     * Language matched to the device locale, not necessarily the one loaded from the server,
     * because initView replaces it.
     */
    private AccountLanguage mInitialLanguage;
    private String mTitle;
    private MenuController mMenuController;
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    public static MySettingsFragment newInstance() {
        Bundle args = new Bundle();
        MySettingsFragment fragment = new MySettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A swipe reloads the settings. Both result callbacks stop the refresh indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Timber.d("onAttach");
        // The activity must provide MenuController. The account manager, brand color, navigation
        // and the presenter's dependency all come from it, and onAttach runs before onViewCreated
        // uses it.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Timber.d("onViewCreated");

        View statusBarBackground = view.findViewById(R.id.status_bar_background);
        mToolbar = view.findViewById(R.id.toolbar);
        mContentContainer =  view.findViewById(R.id.content_container);
        mNotificationCheck = view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);
        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);
        mTitle = getResources().getString(R.string.MY_SETTINGS);

        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBarBackground);

        // The presenter is created here, so getPresenter returns null before the view exists.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        // May be null; requestSaveAccount then compares against the loaded mSettings instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        
        StateListDrawable checkboxDrawable = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(checkboxDrawable);

        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        // Must come before the settings request: onGetAccountSuccess calls getDefaultLanguage,
        // which searches mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean currencyHidden, boolean languageHidden) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        // The content container is made visible only after a successful load, never on error.
        mContentContainer.setVisibility(View.VISIBLE);
        mSettings = settings;
        initView(currencyHidden, languageHidden);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    private void initView(boolean currencyHidden, boolean languageHidden) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        // The server's language is kept only if it equals the one matched to the device locale.
        // Example: if the server returns one language but Locale.getDefault().getLanguage() maps
        // to another entry in mLanguages, the device one wins. It is also written into mSettings,
        // which affects the save comparison when mAccount is null.
        mInitialLanguage = mSettings.getLanguage();

        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }
        initLanguageSpinner();

        // Hiding currency hides the currency picker; the language views stay hidden unless
        // initLanguageSpinner shows them. The spinner is still filled below, so its position stays
        // usable when saving.
        if (currencyHidden) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        // toSpinnerId maps the stored currency id to a spinner position. The spinner is filled
        // whether or not it is hidden.
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {

        // Locale.getLanguage returns the short language code, which getLanguageByShortName matches
        // against mLanguages.
        String systemCurrentLanguage = Locale.getDefault().getLanguage();
        return LanguageUtilsKt.getLanguageByShortName(systemCurrentLanguage, mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success immediately; the toast and navigation wait in the pending
        // runnable.
        mSaveAccountButton.setProgressSuccess();

        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {

                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // The activity is recreated only when the saved language differs from the one
                // shown on load. Navigation home is called after that check either way.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }

                mMenuController.getNavigationController().goHomePage();

                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };

        // If the fragment pauses before this runs, onPause cancels it. onResume resubmits it
        // because mPendingRunnable is still non-null.
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer errorId, final String errorMsg) {
        Timber.e("onSaveAccountError");

        // Unlike success, the button's error state is set inside the runnable, so it changes only
        // when the runnable runs.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);

                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };

        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");

        String title = mPresenter.serverScreenTitle();
        // A non-empty title from the presenter wins; otherwise the MY_SETTINGS string read in
        // onViewCreated is used.
        mToolbar.setTitle(Utils.isEmptyOrNullString(title) ? mTitle : title);

        if (mPendingRunnable != null)
            mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        Timber.d("onPause");

        if (mPendingRunnable != null)
            mAfterMorphingExecutor.cancel();
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void initSpinnerAdapter(Spinner spinner, List<String> items, int selectedId) {
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        // selectedId is used as a list position, not as a currency id.
        spinner.setSelection(selectedId);
    }

    private void initLanguageSpinner() {

        // When locale changes are not allowed, the language views keep the layout's visibility and
        // no adapter is set. updateAccountSettings then uses mInitialLanguage instead of reading
        // this spinner.
        if (!mPresenter.canChangeAppLocale())
            return;

        mChooseLanguageLabel.setVisibility(View.VISIBLE);
        mLanguageSpinner.setVisibility(View.VISIBLE);
        mLanguageDivider.setVisibility(View.VISIBLE);


        AccountLanguageAdapter adapter =
                new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);

        mLanguageSpinner.setAdapter(adapter);

        // Selects the device-matched language by list position.
        int currentLanguageIndex = mLanguages.indexOf(mInitialLanguage);
        mLanguageSpinner.setSelection(currentLanguageIndex);

    }

    private void initCurrencySpinner(int currencyId) {
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(currencyId));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        mEditedSettings = new AccountSettings();
        // The spinner's selected item is an AccountLanguage because its adapter is built from
        // mLanguages.
        AccountLanguage language = mPresenter.canChangeAppLocale()
                ? (AccountLanguage)mLanguageSpinner.getSelectedItem() : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);
        // The spinner position is converted back to a currency id, with the loaded currency id
        // passed alongside it.
        mEditedSettings.setCurrencyId(mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition()));
    }

    private void requestSaveAccount() {
        
        Timber.d("requestSaveAccount");
        updateAccountSettings();

        mSaveAccountButton.setProgressStart();
        // When an account is restored, compares against its stored settings; otherwise uses the
        // settings loaded from the server.
        AccountSettings originalSettings = mAccount != null
                ? mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(originalSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings originalSettings) {
        // Unchanged settings skip the request and go straight to onSaveAccountSuccess, which still
        // shows the saved toast and navigates home.
        if (!originalSettings.equals(mEditedSettings))
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        else
            onSaveAccountSuccess();
    }

    /**
     * Spinner adapter that shows each AccountLanguage by its full name. It uses the same layout
     * for the closed spinner and for the drop-down rows.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<AccountLanguage> items) {
            // A text view id of 0 is passed because both view methods are overridden and set the
            // text themselves. The base class still supplies the item count and getItem, which
            // getSelectedItem relies on.
            super(context, resource, 0, items);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = items;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        private View createItemView(int position, ViewGroup parent) {
            // Inflates a new row on every call and binds only android.R.id.text1 to the language
            // at that position.
            final View view = mInflater.inflate(mResource, parent, false);
            TextView text = view.findViewById(android.R.id.text1);
            AccountLanguage language = mItems.get(position);
            text.setText(language.getLanguageFullName());
            return view;
        }
    }
}
