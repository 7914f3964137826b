/*
 * Provides the Blueberry versions of the screens outside the shop, feed, gallery and booking:
 * about us, addon pages, chat history, room and search, profile editing and viewing, events,
 * purchase and appointment details, and the account dialogs. Fragment factories pass their
 * argument straight to the fragment's newInstance, and view holder factories inflate a fixed
 * layout on the given parent before building the holder. Chat room holders split into the user's
 * own messages, which also get the adapter's action callback, and other people's messages, which
 * get only the MenuController. Buttons take the brand color from the MenuController at the moment
 * initButton runs.
 */
package com.ralvevex.newapp12653.model.template.blueberry

import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.newapp12653.fragment.account.OnLoginCompletedListener
import com.ralvevex.newapp12653.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.newapp12653.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.newapp12653.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.newapp12653.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.newapp12653.fragment.addon.BlueberryAddonFragment
import com.ralvevex.newapp12653.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.newapp12653.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.newapp12653.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.newapp12653.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.newapp12653.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.newapp12653.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.newapp12653.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.newapp12653.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.newapp12653.fragment.profile.myprofile.BlueberryMyProfileFragment
import com.ralvevex.newapp12653.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.newapp12653.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.newapp12653.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.newapp12653.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.newapp12653.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.newapp12653.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Main template of the Essential (Blueberry) look. The other looks extend it and replace the
 * screens they have their own version of.
 */
open class BlueberryMainTemplate : AbstractMainTemplate() {

    override fun createAboutUsFragment(appId: Int): Fragment = BlueberryAboutUsFragment.newInstance(appId)

    /**
     * Like the about screen, the addon screen needs only an id, and pageId is forwarded untouched.
     */
    override fun createAddonFragment(pageId: Int): Fragment = BlueberryAddonFragment.newInstance(pageId)

    override fun createChatHistoryFragment(): Fragment = BlueberryChatHistoryFragment.newInstance()

    /**
     * The room is the only chat screen that takes input, a ChatConversationData passed whole to
     * the fragment.
     */
    override fun createChatRoomFragment(data: ChatConversationData): Fragment = BlueberryChatRoomFragment.newInstance(data)

    override fun createChatSearchFragment(): Fragment = BlueberryChatSearchFragment.newInstance()

    override fun createEditProfileFragment(): Fragment = BlueberryEditProfileFragment.newInstance()

    override fun createEventsFragment(): Fragment = BlueberryEventsFragment.newInstance()

    /**
     * Event ids are Long while the profile, purchase and appointment ids below are Int, so callers
     * must pass the matching type.
     */
    override fun createEventDetailsFragment(eventId: Long): Fragment = BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): Fragment = BlueberryEventCalendarFragment.newInstance()

    /**
     * focusTab is forwarded as it is, and how it is read is left to the profile fragment.
     */
    override fun createMyProfileFragment(focusTab: Int): Fragment = BlueberryMyProfileFragment.newInstance(focusTab)

    override fun createUserProfileFragment(userId: Int): Fragment = BlueberryUserProfileFragment.newInstance(userId)

    override fun createMyPurchaseInfoFragment(purchaseId: Int): Fragment = BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun createMyAppointmentInfoFragment(appointmentId: Int): Fragment =
            BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    /**
     * The login dialog is typed as BaseLoginDialogFragment; the shop template returns the same
     * Blueberry dialog class.
     */
    override fun createLoginPopupFragment(): BaseLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * Unlike sign in, sign up takes a non-null listener.
     */
    override fun getSignUpFragment(listener: OnLoginCompletedListener): BaseSignUpFragment =
            BlueberrySignUpFragment.newInstance(listener)

    override fun getForgotPasswordFragment(): BaseForgotPasswordFragment = BlueberryForgotPasswordFragment.newInstance()

    /**
     * ColorStateList.valueOf holds one color for every state, so pressed and disabled buttons keep
     * the same brand tint, and the text is white whatever the brand color. ViewCompat applies the
     * tint through the support library, so it also works below API 21 when the button is an
     * AppCompat button.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(menuController.brandColor))
        button.setTextColor(Color.WHITE)
    }

    /**
     * The inflated row and the MenuController go to the holder, which is returned as its base type
     * so the purchase info adapter does not depend on the look.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController)
            : BaseMyPurchaseInfoProductViewHolder =
            BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product), menuController)

    /**
     * The layout ids from here on have inferred Int types and each names a resource in R.layout; a
     * subclass can replace a single id without touching the rest.
     */
    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_my_purchase_list

    override fun getTabLayoutId() = R.layout.item_profile_tab

    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient

    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_appointment_info_service

    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_appointment_info_staff

    /**
     * These chat list rows are given only as layout ids, unlike chat room messages, which come as
     * built holders.
     */
    override fun getConversationItemLayoutId() = R.layout.item_chat_history

    override fun getChatSearchConversationItemLayoutId() = R.layout.item_chat_search_conversation

    override fun getChatSearchUserItemLayoutId() = R.layout.item_chat_search_user

    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimiter

    /**
     * Somebody's plain text message is given only as a layout id, while the user's own text
     * message has a holder factory below.
     */
    override fun getChatRoomSomebodyMessageLayoutId() = R.layout.item_chat_somebody_message

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date

    /**
     * Chat room icons and the message input background are drawable ids, not layouts.
     */
    override fun getChatRoomAttachmentIcon() = R.drawable.ic_chat_attachment

    override fun getChatRoomMicroIcon() = R.drawable.ic_chat_micro

    override fun getChatRoomMessageEditTextBackground() = R.drawable.bg_chat_message_edit_text

    /**
     * Own message holders take the MessagesActionCallback in addition to the MenuController, and
     * that callback is the only input the somebody holders below lack. The parameters come as
     * menuController, parent, callback, while the holder constructors take the inflated view
     * first.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                callback: ChatRoomAdapter.MessagesActionCallback): RecyclerView.ViewHolder =
            BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_chat_my_message), menuController, callback)

    /**
     * Image, video, audio, file and location messages each pair an item_chat_my_* layout here with
     * an item_chat_somebody_* layout below, so a new message kind needs both factories.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    callback: ChatRoomAdapter.MessagesActionCallback): RecyclerView.ViewHolder =
            BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_chat_my_image), menuController, callback)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                              callback: ChatRoomAdapter.MessagesActionCallback): RecyclerView.ViewHolder =
            BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_chat_my_video), menuController, callback)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    callback: ChatRoomAdapter.MessagesActionCallback): RecyclerView.ViewHolder =
            BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_chat_my_audio), menuController, callback)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   callback: ChatRoomAdapter.MessagesActionCallback): RecyclerView.ViewHolder =
            BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_chat_my_file), menuController, callback)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 callback: ChatRoomAdapter.MessagesActionCallback): RecyclerView.ViewHolder =
            BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_chat_my_location), menuController, callback)

    /**
     * Somebody holders get no callback, only the inflated row and the MenuController.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_chat_somebody_image), menuController)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_chat_somebody_video), menuController)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_chat_somebody_audio), menuController)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_chat_somebody_file), menuController)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_chat_somebody_location), menuController)
}
