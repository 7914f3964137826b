/*
 * Shared base of the app's activities, giving every screen the same set of app objects. onCreate
 * has the application's injector fill the @Inject fields and creates a Picasso image downloader,
 * all before super.onCreate runs. Most BaseContract getters just return those objects. The
 * template getters go through templates(), which caches one Templates object and rebuilds it
 * whenever the stored menu type changes. Brand colour, gradient and currency fall back to defaults
 * when no valid menu config or chosen currency is present.
 */
package com.ralvevex.newapp12653.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.newapp12653.AppIdStorage;
import com.ralvevex.newapp12653.MainApplication;
import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.component.AppConfigStorage;
import com.ralvevex.newapp12653.component.MenuConfigStorage;
import com.ralvevex.newapp12653.model.tool.CurrenciesManager;
import com.ralvevex.newapp12653.component.module.LikesConterSharePrefStorage;
import com.ralvevex.newapp12653.component.network.ImageDownloader;
import com.ralvevex.newapp12653.component.network.PicassoImageDownloader;
import com.ralvevex.newapp12653.component.network.repository.AddonRepository;
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository;
import com.ralvevex.newapp12653.component.network.repository.BookingRepository;
import com.ralvevex.newapp12653.component.network.repository.ChatRepository;
import com.ralvevex.newapp12653.component.network.repository.EventRepository;
import com.ralvevex.newapp12653.component.network.repository.FeedRepository;
import com.ralvevex.newapp12653.component.network.repository.FeedbackRepository;
import com.ralvevex.newapp12653.component.network.repository.FileRepository;
import com.ralvevex.newapp12653.component.network.repository.GalleryRepository;
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository;
import com.ralvevex.newapp12653.component.network.repository.ShopRepository;
import com.ralvevex.newapp12653.component.notification.NotificationHandler;
import com.ralvevex.newapp12653.component.stat.LoginPopupConfig;
import com.ralvevex.newapp12653.component.stat.MarketingPopupConfig;
import com.ralvevex.newapp12653.component.stat.UnreadMessagesConfig;
import com.ralvevex.newapp12653.model.account.acountmodel.Account;
import com.ralvevex.newapp12653.model.settings.Currency;
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient;
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig;
import com.ralvevex.newapp12653.model.settings.menu.MenuType;
import com.ralvevex.newapp12653.model.template.Templates;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractBookingTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractFeedTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractLoginTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractPrivateLoginTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.newapp12653.model.tool.ProductCartManager;

import javax.inject.Inject;

/**
 * Base of every screen of the app: gets the app's objects injected from MainApplication's
 * injector and hands them, with the templates of the current look, to its screens (BaseContract).
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract {

    /** Brand colour used until a menu config has been stored. */
    private static final String DEFAULT_BRAND_COLOR = "#3F51B5";

    /**
     * These fields are package-private so the injector can set them. They stay null until onCreate
     * has run.
     */
    @Inject AccountManager mAccountManager;
    @Inject AppConfigStorage mAppConfigStorage;
    @Inject MenuConfigStorage mMenuConfigStorage;
    @Inject AppIdStorage mAppIdStorage;
    @Inject CurrenciesManager mCurrenciesManager;
    @Inject ProductCartManager mProductCartManager;
    @Inject MarketingPopupConfig mMarketingPopupConfig;
    @Inject LoginPopupConfig mLoginPopupConfig;
    @Inject UnreadMessagesConfig mUnreadMessagesConfig;
    @Inject NotificationHandler mNotificationHandler;
    @Inject LikesConterSharePrefStorage mLikeStorage;
    @Inject AppConfigRepository mAppConfigRepository;
    @Inject MyAccountRepository mMyAccountRepository;
    @Inject FileRepository mFileRepository;
    @Inject ShopRepository mShopRepository;
    @Inject BookingRepository mBookingRepository;
    @Inject GalleryRepository mGalleryRepository;
    @Inject FeedRepository mFeedRepository;
    @Inject FeedbackRepository mFeedbackRepository;
    @Inject ChatRepository mChatRepository;
    @Inject EventRepository mEventRepository;
    @Inject AddonRepository mAddonRepository;

    /**
     * Built in onCreate from this activity rather than injected, so each activity has its own
     * downloader.
     */
    private ImageDownloader mImageDownloader;
    /**
     * Cache for templates(). It is null until the first template getter call.
     */
    private Templates mTemplates;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injected before super.onCreate, so fragments restored there already find everything.
        ((MainApplication) getApplication()).getInjector().inject(this);
        // Created before super.onCreate for the same reason as the injection, so restored
        // fragments can already use it.
        mImageDownloader = new PicassoImageDownloader(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The templates follow the stored menu config's menu type (ESSENTIAL until a config is
     * stored) and are rebuilt when it changes.
     */
    private Templates templates() {
        // Example: with no valid stored config the type is ESSENTIAL. Once a config with another
        // menu type is stored, the next getter sees the mismatch and builds new Templates.
        MenuType menuType = mMenuConfigStorage.isValid() ? mMenuConfigStorage.getMenuConfig().getMenuType() : MenuType.ESSENTIAL;
        // The check runs on every template getter call, so a getter never hands out templates of a
        // previous menu type.
        if (mTemplates == null || mTemplates.getMenuType() != menuType) {
            mTemplates = new Templates(menuType);
        }
        return mTemplates;
    }

    /**
     * Each template getter first checks the current menu type, so repeated calls return the same
     * object only while that type stays the same.
     */
    @Override public AbstractMainTemplate getMainTemplate() { return templates().getMain(); }

    @Override public AbstractShopTemplate getShopTemplate() { return templates().getShop(); }

    @Override public AbstractFeedTemplate getFeedTemplate() { return templates().getFeed(); }

    @Override public AbstractGalleryTemplate getGalleryTemplate() { return templates().getGallery(); }

    @Override public AbstractBookingTemplate getBookingTemplate() { return templates().getBooking(); }

    @Override public AbstractMenuTemplate getMenuTemplate() { return templates().getMenu(); }

    @Override public AbstractLoginTemplate getLoginTemplate() { return templates().getLogin(); }

    @Override public AbstractPrivateLoginTemplate getPrivateLoginTemplate() { return templates().getPrivateLogin(); }

    @Override
    public int getBrandColor() {
        // Parses the default hex colour when no valid menu config is stored.
        return mMenuConfigStorage.isValid() ? mMenuConfigStorage.getMenuConfig().parsedColor()
                : android.graphics.Color.parseColor(DEFAULT_BRAND_COLOR);
    }

    /** The config's gradient, or a flat one in the brand colour when the config has none. */
    @Override
    public BrandGradient getBrandGradient() {
        if (mMenuConfigStorage.isValid()) {
            MenuConfig menuConfig = mMenuConfigStorage.getMenuConfig();
            // Without a gradient in the config, the single config colour is used for both ends,
            // which gives a flat fill.
            if (menuConfig.getGradient() != null) return menuConfig.getGradient();
            return new BrandGradient(menuConfig.getColor(), menuConfig.getColor());
        }
        // With no valid config, both ends use the default colour, matching getBrandColor's
        // fallback.
        return new BrandGradient(DEFAULT_BRAND_COLOR, DEFAULT_BRAND_COLOR);
    }

    /** The currency picked in the settings while the app still offers it, else the app's first currency. */
    @Override
    public Currency getCurrency() {
        Currency current = mCurrenciesManager.getCurrentCurrency();
        // With no current currency, the first entry of the app config's currency list is used, so
        // that list must not be empty.
        return current != null ? current : mAppConfigStorage.getAvailableCurrencies().get(0);
    }

    @Override public CurrenciesManager getCurrenciesManager() { return mCurrenciesManager; }

    /**
     * Returns whatever AppIdStorage holds without checking isStored first.
     */
    @Override public int getAppId() { return mAppIdStorage.getAppId(); }

    @Override
    public Integer getLoggedUserId() {
        // restoreAccount is called only when an account exists. No account, or a null restored
        // account, gives null.
        Account account = mAccountManager.isAccountExist() ? mAccountManager.restoreAccount() : null;
        return account == null ? null : account.getId();
    }

    @Override public AppConfigStorage getAppConfigStorage() { return mAppConfigStorage; }

    @Override public MenuConfigStorage getMenuConfigStorage() { return mMenuConfigStorage; }

    @Override public AppIdStorage getAppIdStorage() { return mAppIdStorage; }

    @Override public AccountManager getAccountManager() { return mAccountManager; }

    @Override public ImageDownloader getImageDownloader() { return mImageDownloader; }

    @Override public ProductCartManager getProductCartManager() { return mProductCartManager; }

    @Override public MarketingPopupConfig getMarketingPopupConfig() { return mMarketingPopupConfig; }

    @Override public LoginPopupConfig getLoginPopupConfig() { return mLoginPopupConfig; }

    @Override public UnreadMessagesConfig getUnreadMessagesConfig() { return mUnreadMessagesConfig; }

    @Override public NotificationHandler getNotificationHandler() { return mNotificationHandler; }

    @Override public LikesConterSharePrefStorage getLikeStorage() { return mLikeStorage; }

    @Override public AppConfigRepository getAppConfigRepository() { return mAppConfigRepository; }

    @Override public MyAccountRepository getMyAccountRepository() { return mMyAccountRepository; }

    @Override public FileRepository getFileRepository() { return mFileRepository; }

    @Override public ShopRepository getShopRepository() { return mShopRepository; }

    @Override public BookingRepository getBookingRepository() { return mBookingRepository; }

    @Override public GalleryRepository getGalleryRepository() { return mGalleryRepository; }

    @Override public FeedRepository getFeedRepository() { return mFeedRepository; }

    @Override public FeedbackRepository getFeedbackRepository() { return mFeedbackRepository; }

    @Override public ChatRepository getChatRepository() { return mChatRepository; }

    @Override public EventRepository getEventRepository() { return mEventRepository; }

    @Override public AddonRepository getAddonRepository() { return mAddonRepository; }

    /**
     * Only the two config caches are cleared. The cached Templates here is kept and is checked
     * against the menu type again on the next template getter call.
     */
    @Override
    public void disposeCache() {
        mAppConfigStorage.disposeCache();
        mMenuConfigStorage.disposeCache();
    }
}
