/*
 * Each look subclasses this to supply the fragments, row holders and resource ids of its main
 * sections, and callers reach it through Templates.main. Nearly every member is abstract, so a
 * subclass must implement all of them. The two concrete members give a default profile tab and one
 * web social-login screen shared by every look. The login-related factories take an
 * OnLoginCompletedListener. The chat holders take a MenuController and the parent ViewGroup.
 */
package com.ralvevex.newapp12653.model.template.abstracttemplate;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener;
import com.ralvevex.newapp12653.fragment.account.forgotpassword.BaseForgotPasswordFragment;
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.newapp12653.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.newapp12653.model.chat.chatconversationdata.ChatConversationData;
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter;
import com.ralvevex.newapp12653.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder;

/**
 * The screens and rows of the information, account, history, events and chat sections in one look.
 */
public abstract class AbstractMainTemplate {

    public abstract Fragment createAboutUsFragment(int appId);

    public abstract Fragment createAddonFragment(int pageId);

    public abstract Fragment createChatHistoryFragment();

    public abstract Fragment createChatRoomFragment(ChatConversationData data);

    public abstract Fragment createChatSearchFragment();

    public abstract Fragment createEditProfileFragment();

    public abstract Fragment createEventsFragment();

    /**
     * Events use a long id, unlike the int ids passed for users, purchases and appointments.
     */
    public abstract Fragment createEventDetailsFragment(long eventId);

    public abstract Fragment createEventCalendarFragment();

    /** Opens the profile on its first tab. */
    public Fragment createMyProfileFragment() {
        // Passes 0, a value outside the 1 and 2 listed for focusTab, so each look's overload
        // decides what tab 0 shows.
        return createMyProfileFragment(0);
    }

    /** focusTab: 1 = purchases, 2 = appointments. */
    public abstract Fragment createMyProfileFragment(int focusTab);

    public abstract Fragment createUserProfileFragment(int userId);

    public abstract Fragment createMyPurchaseInfoFragment(int purchaseId);

    public abstract Fragment createMyAppointmentInfoFragment(int appointmentId);

    public abstract BaseLoginDialogFragment createLoginPopupFragment();

    /**
     * Sign-up and password recovery are per look here, while sign-in comes from
     * AbstractLoginTemplate. Through Templates, VIOLET_DREAMS therefore gets Blueberry's versions
     * of all three.
     */
    public abstract BaseSignUpFragment getSignUpFragment(OnLoginCompletedListener listener);

    public abstract BaseForgotPasswordFragment getForgotPasswordFragment();

    public WebSocialLoginFragment getWebSocialLoginFragment(OnLoginCompletedListener listener) {
        // Not abstract, so every look gets this same fragment unless a subclass overrides the
        // method.
        return WebSocialLoginFragment.Companion.newInstance(listener);
    }

    /** Styles an action button (e.g. "send message" on a user profile) in the look's brand style. */
    public abstract void initButton(Button button, MenuController menuController);

    /**
     * Holder for one product row in a purchase's details, created for the given parent.
     */
    public abstract BaseMyPurchaseInfoProductViewHolder createMyPurchaseInfoProductAdapterViewHolder(
            ViewGroup parent, MenuController menuController);

    /**
     * Layout resource ids, so code shared by all looks can inflate this look's lists, tabs,
     * appointment rows and chat items.
     */
    public abstract int getMyPurchaseListFragmentLayoutId();

    public abstract int getTabLayoutId();

    public abstract int getPurchaseInfoProductIngredientLayoutId();

    public abstract int getMyAppointmentInfoServiceItemLayoutId();

    public abstract int getMyAppointmentInfoStaffItemLayoutId();

    public abstract int getConversationItemLayoutId();

    public abstract int getChatSearchConversationItemLayoutId();

    public abstract int getChatSearchUserItemLayoutId();

    public abstract int getChatSearchDelimiterLayoutId();

    public abstract int getChatRoomSomebodyMessageLayoutId();

    public abstract int getChatRoomDateLayoutId();

    /**
     * Drawable resource ids for the chat room's attachment and microphone icons and its message
     * field background.
     */
    public abstract int getChatRoomAttachmentIcon();

    public abstract int getChatRoomMicroIcon();

    public abstract int getChatRoomMessageEditTextBackground();

    /**
     * Holders for the user's own messages receive the adapter's MessagesActionCallback; the
     * holders for other people's messages below are built without one.
     */
    public abstract RecyclerView.ViewHolder getChatRoomMyMessageViewHolder(MenuController menuController, ViewGroup parent,
                                                                           ChatRoomAdapter.MessagesActionCallback callback);

    public abstract RecyclerView.ViewHolder getChatRoomMySingleImageViewHolder(MenuController menuController, ViewGroup parent,
                                                                               ChatRoomAdapter.MessagesActionCallback callback);

    public abstract RecyclerView.ViewHolder getChatRoomMyVideoViewHolder(MenuController menuController, ViewGroup parent,
                                                                         ChatRoomAdapter.MessagesActionCallback callback);

    public abstract RecyclerView.ViewHolder getChatRoomMySingleAudioViewHolder(MenuController menuController, ViewGroup parent,
                                                                               ChatRoomAdapter.MessagesActionCallback callback);

    public abstract RecyclerView.ViewHolder getChatRoomMySingleFileViewHolder(MenuController menuController, ViewGroup parent,
                                                                              ChatRoomAdapter.MessagesActionCallback callback);

    public abstract RecyclerView.ViewHolder getChatRoomMyLocationViewHolder(MenuController menuController, ViewGroup parent,
                                                                            ChatRoomAdapter.MessagesActionCallback callback);

    /**
     * For other people's messages there are only image, video, audio, file and location holders
     * here, each built without a callback.
     */
    public abstract RecyclerView.ViewHolder getChatRoomSomebodySingleImageViewHolder(MenuController menuController, ViewGroup parent);

    public abstract RecyclerView.ViewHolder getChatRoomSomebodyVideoViewHolder(MenuController menuController, ViewGroup parent);

    public abstract RecyclerView.ViewHolder getChatRoomSomebodySingleAudioViewHolder(MenuController menuController, ViewGroup parent);

    public abstract RecyclerView.ViewHolder getChatRoomSomebodySingleFileViewHolder(MenuController menuController, ViewGroup parent);

    public abstract RecyclerView.ViewHolder getChatRoomSomebodyLocationViewHolder(MenuController menuController, ViewGroup parent);
}
