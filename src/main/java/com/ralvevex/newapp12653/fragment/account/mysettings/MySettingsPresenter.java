/*
 * Reads and saves the settings through the menu controller's account repository, and translates
 * between currency ids and positions in the app's currency list. That list is read once at
 * construction, and currencyCodes, toSpinnerId and toCurrencyId all index it the same way, so a
 * position in the codes list is also a position in mCurrencies. A save reaches storeLocally only
 * after the server call succeeds, so a failed save changes nothing on the device.
 */
package com.ralvevex.newapp12653.fragment.account.mysettings;

import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.newapp12653.model.account.AccountSettings;
import com.ralvevex.newapp12653.model.account.acountmodel.Account;
import com.ralvevex.newapp12653.model.settings.Currency;
import com.ralvevex.newapp12653.model.settings.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Loads and saves the device settings (GET/PUT Settings/Device/{deviceId}). Saved settings are also
 * kept locally (the stored account and Realm), where the app reads its language.
 */
class MySettingsPresenter extends MySettingsContract.Presenter {

    private final MySettingsContract.View mView;
    private final MenuController mMenuController;
    private final List<Currency> mCurrencies;
    /**
     * Created on the first successful save and passed to addCloseable, so later saves reuse one
     * instance that the presenter is responsible for closing.
     */
    private AccountSettingsRepository mAccountSettingsRepository;

    MySettingsPresenter(MySettingsContract.View view, MenuController menuController) {
        mView = view;
        mMenuController = menuController;
        mCurrencies = menuController.getAppConfigStorage().getAvailableCurrencies();
    }

    @Override
    void requestGetAccountSettings(String deviceId) {
        Timber.d("requestGetAccountSettings");
        mMenuController.getMyAccountRepository().getSettings(deviceId, getJob(), settings -> {
            // The second flag is true when there are zero or one currencies to pick from. The
            // third is true when the locale cannot be changed, that is when an app id is stored.
            mView.onGetAccountSuccess(settings, mCurrencies.size() < 2, !canChangeAppLocale());
            return Unit.INSTANCE;
        }, (code, message) -> {
            mView.onGetAccountError(code, message);
            return Unit.INSTANCE;
        });
    }

    @Override
    void requestSaveAccountSettings(final AccountSettings settings, String deviceId) {
        Timber.d("requestSaveAccountSettings");
        mMenuController.getMyAccountRepository().setSettings(settings, deviceId, getJob(), () -> {
            storeLocally(settings);
            mView.onSaveAccountSuccess();
            return Unit.INSTANCE;
        }, (code, message) -> {
            mView.onSaveAccountError(code, message);
            return Unit.INSTANCE;
        });
    }

    private void storeLocally(AccountSettings settings) {
        AccountManager accountManager = mMenuController.getAccountManager();
        Account account = accountManager.restoreAccount();
        // Without a stored account only this step is skipped; the settings still go to the
        // repository and the currency is still selected.
        if (account != null) {
            account.setAccountSettings(settings);
            accountManager.storeAccount(account);
        }
        if (mAccountSettingsRepository == null) {
            mAccountSettingsRepository = new AccountSettingsRepository();
            addCloseable(mAccountSettingsRepository);
        }
        mAccountSettingsRepository.add(settings);
        mMenuController.getCurrenciesManager().selectCurrency(settings.getCurrencyId());
    }

    @Override
    List<String> currencyCodes() {
        List<String> codes = new ArrayList<>();
        for (Currency currency : mCurrencies) {
            codes.add(currency.getName());
        }
        return codes;
    }

    @Override
    boolean canChangeAppLocale() {
        return !mMenuController.getAppIdStorage().isStored();
    }

    @Override
    String serverScreenTitle() {
        return mMenuController.getMenuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS);
    }

    @Override
    int toSpinnerId(int originalCurrencyId) {
        // Linear search by id, where an id not in the list maps to position 0. With currency ids 5
        // and 9, id 9 gives 1 and id 7 gives 0.
        for (int i = 0; i < mCurrencies.size(); i++) {
            if (mCurrencies.get(i).getId() == originalCurrencyId) return i;
        }
        return 0;
    }

    @Override
    int toCurrencyId(int originalCurrencyId, int spinnerId) {
        // A position outside the list keeps the old id. With ids 5 and 9, position 1 gives 9,
        // while position 2 or -1 returns originalCurrencyId.
        if (spinnerId < 0 || spinnerId >= mCurrencies.size()) return originalCurrencyId;
        return mCurrencies.get(spinnerId).getId();
    }
}
