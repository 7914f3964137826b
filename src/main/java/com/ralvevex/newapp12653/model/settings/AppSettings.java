/*
 * Read-only holder of the app's feature switches, payment providers and share settings. Fields are
 * private, with getters and no setters. A default-constructed instance has every flag false, and
 * its list, share config and url are null.
 */
package com.ralvevex.newapp12653.model.settings;

import java.util.List;

/**
 * The app's feature switches. A Java class on purpose: callers use both the getter form
 * (isCashPaymentAvailable(), getPaymentProviders()) and the property form.
 */
public class AppSettings {

    private boolean isAlbumsOnlyShown;
    private boolean isShopAvailable;
    private boolean isShopAvailableAllTime;
    private boolean isBookingAvailable;
    private boolean isPickFromStoreAvailable;
    private boolean isDeliveryPaymentAvailable;
    private boolean isCashPaymentAvailable;
    private boolean isCreditCardPaymentAvailable;
    private boolean isPricesHidden;
    private boolean hideCommentsAndLikes;
    private boolean canUserPostFeed;
    private boolean hasPurchaseFeedback;
    /**
     * Null unless filled in, so callers must handle a missing provider list.
     */
    private List<PaymentProvider> paymentProviders;
    private ShareConfig shareConfig;
    private String sharedUrl;

    /**
     * Kotlin reads is-prefixed getters as a property of the same name, for example
     * settings.isAlbumsOnlyShown.
     */
    public boolean isAlbumsOnlyShown() { return isAlbumsOnlyShown; }

    public boolean isShopAvailable() { return isShopAvailable; }

    public boolean isShopAvailableAllTime() { return isShopAvailableAllTime; }

    public boolean isBookingAvailable() { return isBookingAvailable; }

    public boolean isPickFromStoreAvailable() { return isPickFromStoreAvailable; }

    public boolean isDeliveryPaymentAvailable() { return isDeliveryPaymentAvailable; }

    public boolean isCashPaymentAvailable() { return isCashPaymentAvailable; }

    public boolean isCreditCardPaymentAvailable() { return isCreditCardPaymentAvailable; }

    public boolean isPricesHidden() { return isPricesHidden; }

    /**
     * Uses the get prefix because the field lacks an is prefix, so Kotlin reads it as
     * settings.hideCommentsAndLikes.
     */
    public boolean getHideCommentsAndLikes() { return hideCommentsAndLikes; }

    public boolean getCanUserPostFeed() { return canUserPostFeed; }

    public boolean getHasPurchaseFeedback() { return hasPurchaseFeedback; }

    public List<PaymentProvider> getPaymentProviders() { return paymentProviders; }

    public ShareConfig getShareConfig() { return shareConfig; }

    public String getSharedUrl() { return sharedUrl; }
}
