/*
 * Base of every post view. The constructor sets vertical orientation, inflates the subclass's
 * layoutId into itself and calls init(). init() looks up the optional header views and the social
 * row. bindModel fills them from a FeedModel, using menuController's image downloader, navigation
 * and app settings. Subclasses extend init to find their own views and bindModel to fill them
 * after calling super. The header menu is rebuilt on each tap from the bound feedModel.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.PopupMenu
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedEditEvent
import com.ralvevex.newapp12653.model.eventbus.feed.FeedReportEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.model.feed.isClient
import com.ralvevex.newapp12653.util.extension.model.feed.userId
import com.ralvevex.newapp12653.util.extension.model.feed.userImageName
import com.ralvevex.newapp12653.util.extension.model.feed.userName
import org.greenrobot.eventbus.EventBus

/**
 * One feed post: a header (author photo, name, date and a menu), the content of the subclass and
 * the social row (R.id.social_options, optional). The layout is inflated in the constructor, then
 * init() looks the views up; menuController must be set before bindModel.
 * The menu offers edit and delete on the signed-in client's own posts and report on the others,
 * sent as FeedEditEvent, FeedDeleteEvent and FeedReportEvent.
 */
abstract class BaseFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * bindModel, the photo tap and isOwnPost all read this; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var menuController: MenuController
    /**
     * Only bindModel assigns this, so the menu's events and isOwnPost need a prior bind.
     */
    lateinit var feedModel: FeedModel
        protected set

    /**
     * Nullable because a layout may leave any of these views out; every use goes through ?., so a
     * missing part is just skipped.
     */
    protected var socialOptionsView: BaseFeedSocialOptionsView? = null
    private var ogiView: BaseOgiView? = null
    private var userPhotoView: ImageView? = null
    private var userNameView: TextView? = null
    private var dateView: TextView? = null
    private var titleView: TextView? = null
    private var menuView: View? = null

    /**
     * Read inside the base constructor, before subclass fields are initialised, so overrides must
     * compute it in a getter; a backing field would still be 0 here.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int

    init {
        orientation = VERTICAL
        inflate(context, layoutId, this)
        // An override of init() runs before the subclass's own property initialisers, so it may
        // only fill lateinit fields or fields with no initialiser; an initialiser would overwrite
        // them afterwards.
        init()
    }

    protected open fun init() {
        userPhotoView = findViewById(R.id.user_photo)
        userNameView = findViewById(R.id.user_name)
        dateView = findViewById(R.id.feed_date)
        titleView = findViewById(R.id.feed_title)
        menuView = findViewById(R.id.feed_menu)
        socialOptionsView = findViewById(R.id.social_options)
        menuView?.setOnClickListener { showMenu(it) }
    }

    /**
     * Null means no Open Graph view; otherwise bindModel binds model.openGraph to it on each call.
     */
    protected fun setOgiView(ogiView: BaseOgiView?) {
        this.ogiView = ogiView
    }

    open fun bindModel(model: FeedModel) {
        feedModel = model
        userNameView?.text = model.userName()
        dateView?.text = model.createdOn
        userPhotoView?.let { menuController.imageDownloader.downloadArtyGeekImage(it, model.userImageName(), R.drawable.placeholder_user_image) }
        userPhotoView?.setOnClickListener {
            // The tap opens a profile only when the author is a client and has a user id; any
            // other post ignores it.
            model.userId()?.let { id -> if (model.isClient) menuController.navigationController.goProfile(id) }
        }
        titleView?.let {
            // Visibility needs both isWithTitle and a non-empty title; the text is set either way.
            it.setVisible(model.isWithTitle && !model.title.isNullOrEmpty())
            it.text = model.title
        }
        ogiView?.bindModel(model.openGraph)
        socialOptionsView?.apply {
            setMenuController(menuController)
            setLikeAnimation(AnimationUtils.loadAnimation(context, R.anim.like_appear))
            // Inverted setting: hideCommentsAndLikes = true passes false, hiding them.
            setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            bindModel(model)
        }
    }

    private fun isOwnPost(): Boolean {
        val userId = menuController.loggedUserId ?: return false
        // Both conditions are required: an author id equal to the signed-in id still gives false
        // if the post isn't a client's.
        return feedModel.isClient && feedModel.userId() == userId
    }

    private fun showMenu(anchor: View) {
        val popup = PopupMenu(context, anchor)
        // Evaluated per tap, so signing in or out between taps changes the offered items.
        if (isOwnPost()) {
            popup.menu.add(0, R.id.feed_menu_edit, 0, R.string.EDIT)
            popup.menu.add(0, R.id.feed_menu_delete, 1, R.string.DELETE)
        } else {
            popup.menu.add(0, R.id.feed_menu_report, 0, R.string.REPORT)
        }
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                // The view only posts the bound model on the default EventBus; editing, deleting
                // and reporting are left to its subscribers.
                R.id.feed_menu_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
                R.id.feed_menu_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
                R.id.feed_menu_report -> EventBus.getDefault().post(FeedReportEvent(feedModel))
            }
            // Every click is reported as handled, including an item id matched by no branch.
            true
        }
        popup.show()
    }
}
