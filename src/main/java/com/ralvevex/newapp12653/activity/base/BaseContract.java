/*
 * Lists what a screen may ask of its host activity; BaseActivity is the implementation here. The
 * template getters return the parts of the look for the current menu type. The brand colour,
 * gradient and currency getters return values already resolved with their fallbacks. The remaining
 * getters hand out the storages, managers, configs and network repositories that the host activity
 * holds.
 */
package com.ralvevex.newapp12653.activity.base;

import com.ralvevex.newapp12653.AppIdStorage;
import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.component.AppConfigStorage;
import com.ralvevex.newapp12653.component.MenuConfigStorage;
import com.ralvevex.newapp12653.component.module.LikesConterSharePrefStorage;
import com.ralvevex.newapp12653.component.network.ImageDownloader;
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
import com.ralvevex.newapp12653.model.settings.Currency;
import com.ralvevex.newapp12653.model.tool.CurrenciesManager;
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractBookingTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractFeedTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractLoginTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractPrivateLoginTemplate;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.newapp12653.model.tool.ProductCartManager;

/**
 * What every screen may ask of its hosting activity: the app's storages, repositories, brand
 * look and the templates of the current look (chosen by the menu config's menu type).
 */
public interface BaseContract {

    /**
     * In BaseActivity each template call re-reads the stored menu type and may return a new
     * template object after that type changes. Callers holding a template across a config change
     * can therefore keep the old look.
     */
    AbstractMainTemplate getMainTemplate();

    AbstractShopTemplate getShopTemplate();

    AbstractFeedTemplate getFeedTemplate();

    AbstractGalleryTemplate getGalleryTemplate();

    AbstractBookingTemplate getBookingTemplate();

    AbstractMenuTemplate getMenuTemplate();

    AbstractLoginTemplate getLoginTemplate();

    AbstractPrivateLoginTemplate getPrivateLoginTemplate();

    /**
     * A colour int parsed from the menu config's colour, or from the default colour when no valid
     * config is stored.
     */
    int getBrandColor();

    /**
     * In BaseActivity this is not null: without a config gradient it is a flat gradient in the
     * brand colour.
     */
    BrandGradient getBrandGradient();

    /**
     * The currency chosen in the settings, else the app config's first available currency.
     */
    Currency getCurrency();

    /**
     * The same manager that getCurrency consults for the chosen currency.
     */
    CurrenciesManager getCurrenciesManager();

    /**
     * The value held by AppIdStorage. Use getAppIdStorage().isStored() to learn whether one is
     * stored.
     */
    int getAppId();

    /** Null while nobody is logged in. */
    Integer getLoggedUserId();

    /**
     * App config storage, whose cache disposeCache drops. It also supplies the fallback currency
     * list.
     */
    AppConfigStorage getAppConfigStorage();

    /**
     * Menu config storage, the source of the menu type, brand colour and gradient used by the
     * getters above.
     */
    MenuConfigStorage getMenuConfigStorage();

    AppIdStorage getAppIdStorage();

    /**
     * The same manager that getLoggedUserId reads.
     */
    AccountManager getAccountManager();

    /**
     * The downloader built by the host activity for itself, not shared between activities.
     */
    ImageDownloader getImageDownloader();

    ProductCartManager getProductCartManager();

    MarketingPopupConfig getMarketingPopupConfig();

    LoginPopupConfig getLoginPopupConfig();

    UnreadMessagesConfig getUnreadMessagesConfig();

    NotificationHandler getNotificationHandler();

    LikesConterSharePrefStorage getLikeStorage();

    /**
     * The repository getters return the network repositories injected into the host activity.
     */
    AppConfigRepository getAppConfigRepository();

    MyAccountRepository getMyAccountRepository();

    FileRepository getFileRepository();

    ShopRepository getShopRepository();

    BookingRepository getBookingRepository();

    GalleryRepository getGalleryRepository();

    FeedRepository getFeedRepository();

    FeedbackRepository getFeedbackRepository();

    ChatRepository getChatRepository();

    EventRepository getEventRepository();

    AddonRepository getAddonRepository();

    /** Drops the cached app and menu configs; the next read loads them from storage again. */
    void disposeCache();
}
