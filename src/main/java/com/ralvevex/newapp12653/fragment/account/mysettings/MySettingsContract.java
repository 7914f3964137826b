/*
 * Defines how the settings screen and its presenter work together. The view asks the presenter to
 * load or save account settings for a device id and gets the result through success or error
 * callbacks. A successful load also reports whether currency and language are hidden. The
 * presenter also supplies the currency code list, a locale-change flag and a title.
 */
package com.ralvevex.newapp12653.fragment.account.mysettings;

import com.ralvevex.newapp12653.base.fragment.BasePresenter;
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.newapp12653.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {

    interface View extends OnDrawerOptionEnabled {
        void onGetAccountSuccess(AccountSettings settings, boolean currencyHidden, boolean languageHidden);
        void onGetAccountError(Integer errorId, String errorMsg);

        void onSaveAccountSuccess();
        void onSaveAccountError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestGetAccountSettings(String deviceId);
        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);

        abstract List<String> currencyCodes();
        abstract boolean canChangeAppLocale();
        abstract String serverScreenTitle();

        abstract int toSpinnerId(int originalCurrencyId);
        /**
         * Takes the previous currency id as well as the spinner position, so the presenter can use
         * it when mapping the position back to an id.
         */
        abstract int toCurrencyId(int originalCurrencyId, int spinnerId);
    }
}
