/*
 * Hosts the app's main navigation screen. It picks one of three menu styles from the stored menu
 * configuration, builds a navigation controller and a drawer state for that style, and sends
 * lifecycle calls, back presses, notification intents and event-bus messages to them. onCreate
 * sets up the presenter and layout direction first and hands off to the splash screen when the app
 * config is invalid. Only after that check does it build the drawer. Event-bus delivery is limited
 * to the span between onStart and onStop, and permission requests go through one held helper that
 * is cleared after each result.
 */
package com.ralvevex.newapp12653.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.BlockScreenActivity
import com.ralvevex.newapp12653.activity.base.BasePresenterActivity
import com.ralvevex.newapp12653.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.newapp12653.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.newapp12653.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.newapp12653.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.newapp12653.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.newapp12653.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.newapp12653.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.newapp12653.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.newapp12653.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.newapp12653.activity.splash.SplashActivity
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.newapp12653.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.newapp12653.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.newapp12653.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.newapp12653.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.newapp12653.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.settings.menu.MenuType
import com.ralvevex.newapp12653.push.PushServiceStarter
import com.ralvevex.newapp12653.service.ChatService
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.newapp12653.util.permission.PermissionHelper
import com.ralvevex.newapp12653.util.popup.PopupService
import com.ralvevex.newapp12653.view.dialog.ShareDialogHelper
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.Locale

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Created on first use; in onCreate that first use is the trigger check, which runs only on a
     * fresh launch.
     */
    override val popupService: PopupService by lazy { PopupService(this, this) }

    /**
     * Assigned only by one of the three init*Menu methods. The setter is private, so it is never
     * swapped after the drawer is built.
     */
    override lateinit var navigationController: NavigationControllerImpl
        private set
    /**
     * Set alongside navigationController by the same menu branch; the event handlers use it to
     * refresh the profile header and the chat counter.
     */
    private lateinit var drawerState: BaseNavigationDrawerState

    private lateinit var menuPresenter: MenuPresenter

    /**
     * Holds the pending permission request between requestPermission and
     * onRequestPermissionsResult; it is null when nothing is pending.
     */
    private var permissionHelper: PermissionHelper? = null

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MenuActivity::class.java))
        }

        /**
         * Delegates to the controller's builder so notification code can produce extras without
         * touching the controller class.
         */
        fun createNotificationExtras(type: Int, data: String?, extraData: String?): Bundle {
            return NavigationControllerImpl.createNotificationExtras(type, data, extraData)
        }
    }

    override fun getPresenter(): BasePresenter = menuPresenter

    override val activity: AppCompatActivity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)
        // The presenter comes first because it may apply the app locale to baseContext, and
        // initEssentialMenu later asks it whether locale changes are allowed.
        initPresenter()
        initViewDirection()

        // Returning here skips initDrawer, so navigationController and drawerState stay unassigned
        // while the activity finishes.
        if (handleInvalidAppConfig()) return

        setInputHiddenAdjustPan()

        initDrawer()

        // A null bundle means a fresh launch. On recreation the first item is not reopened and the
        // launching notification intent is not handled again.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            // Open the first navigation item on first launch
            with(menuConfigStorage.navigationItems) {
                // Requires at least one navigation item, since get(0) throws on an empty list. A
                // null result from getDrawerRunnables means nothing is opened.
                val drawerRunnables = navigationController.getDrawerRunnables(get(0).type, get(0).itemId, false)
                drawerRunnables?.run()
            }
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }
        // Both calls run on fresh launches and on recreations alike.
        initTask()
        onRegisterDeviceToken()
    }

    /**
     * Returns true after finishing this activity and starting the splash screen; the caller must
     * stop setup then.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid()) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    private fun initPresenter() {
        menuPresenter = MenuPresenter(this).apply {
            if (getCanChangeAppLocale()) setAppLocale(baseContext)
            // Pairs with storeCart in onSaveInstanceState.
            restoreCart()
        }
    }

    private fun initViewDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the language codes "ar" and "iw" (Hebrew's legacy Java code) give RTL, compared
            // ignoring case. Every other language, on API 26 and above, is forced to LTR.
            val layoutDirection = if (Locale.getDefault().language.equals("ar", true) ||
                    Locale.getDefault().language.equals("iw", true)) {
                View.LAYOUT_DIRECTION_RTL
            } else View.LAYOUT_DIRECTION_LTR
            window.decorView.layoutDirection = layoutDirection
        }
    }

    private fun initDrawer() {
        // Each branch assigns both navigationController and drawerState.
        when (menuConfigStorage.menuConfig.menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
        }
    }

    private fun initEssentialMenu() {
        // Builds a SlidingRootNav menu whose content can't be tapped while it is open. Gravity is
        // set only when locale changes are allowed; otherwise the library default applies.
        val nav = SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
                .apply { if (menuPresenter.getCanChangeAppLocale()) withGravity(menuSlidingGravity) }
                .inject()
        // The lambda defers creating the action-bar controller until initActionBar supplies a
        // toolbar and the controller passes its listener.
        navigationController = NavigationControllerImpl(this,
                SlidingSideMenu(nav),
                { toolbar, listener ->
                    SlidingActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                            nav, toolbar, menuTemplate, listener)
                })
        drawerState = BlueberryNavigationDrawerInitializer.init(this,
                findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), nav)
    }

    /**
     * Reads the direction from the resource configuration, not from the decor view. For example,
     * an RTL configuration gives RIGHT, so the menu slides from the right edge.
     */
    private val menuSlidingGravity: SlideGravity
        get() {
            val config = resources.configuration
            return if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) SlideGravity.RIGHT else SlideGravity.LEFT
        }

    /**
     * Substance and Violet build identical navigation controllers. They differ only in how the
     * drawer state is prepared.
     */
    private fun initSubstanceMenu() {
        navigationController = NavigationControllerImpl(this,
                DrawerSideMenu(findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)),
                { toolbar, listener ->
                    DrawerActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                            toolbar, menuTemplate, listener)
                })
        drawerState = SubstanceNavigationDrawerInitializer.init(this,
                findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                findViewById<LinearLayout>(R.id.drawerContainer),
                findViewById<FrameLayout>(R.id.fragmentContainer))
    }

    private fun initVioletMenu() {
        navigationController = NavigationControllerImpl(this,
                DrawerSideMenu(findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)),
                { toolbar, listener ->
                    DrawerActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                            toolbar, menuTemplate, listener)
                })
        // Unlike the other two styles, the Violet initializer is an instance whose prepareState
        // produces the state.
        drawerState = VioletNavigationDrawerInitializer(this,
                findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                findViewById<LinearLayout>(R.id.drawerContainer)).prepareState()
    }

    override fun initActionBar(toolbar: Toolbar) {
        // The toolbar reaches the action-bar factory lambda given to the controller in the chosen
        // init*Menu method.
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null label and icon leave those to the system; only the brand color is set for the
            // recents entry, on API 21 and above.
            val taskDesc = ActivityManager.TaskDescription(null, null, brandColor)
            setTaskDescription(taskDesc)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handles notification intents delivered to this existing instance, the same way onCreate
        // handles the launching intent.
        navigationController.handleNotificationIntent(intent)
    }

    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        // Runs from onCreate on every creation, and it may also be invoked through the View
        // contract.
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        // Asks the presenter to unregister the token before the chat connection is dropped.
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // Saves the cart whenever state is saved; initPresenter restores it on the next creation.
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Reconnects chat each time the screen starts, in addition to the connect in
        // onRegisterDeviceToken.
        ChatService.tryConnect(this)
        // Paired with unregister in onStop, so the subscribers below receive events only while the
        // activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Each resume may show the login dialog and the share dialog and then refreshes the menu
        // state.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Reacts only when no account exists; an unauthorized event while an account is present is
        // ignored here.
        if (!accountManager.isAccountExist()) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        // unreadCounter is read from unreadMessagesConfig and shown on the CHAT menu item.
        with(unreadMessagesConfig) {
            drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadCounter)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishes the menu screen before starting the block screen.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        drawerState.refreshUserProfile()
        // In a private app, logging out sends the user to the private login screen and closes the
        // menu.
        if (appConfigStorage.isPrivateApp()) {
            privateLoginTemplate.startPrivateLoginActivity(this@MenuActivity)
            this@MenuActivity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // Shows only when the user hasn't shared yet and the share session interval has expired.
        if (!marketingPopupConfig.isShared() && marketingPopupConfig.isSessionForShareExpired()) {
            val shareConfig = appConfigStorage.appSettings.shareConfig
            ShareDialogHelper(this, marketingPopupConfig, brandColor, shareConfig.app).show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard so it does not stay up when the screen loses focus.
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The controller returns true when it consumed the back press; otherwise the default
        // handling runs.
        if (!navigationController.onBackPressed()) super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards only the request code and grants, then clears the helper, so each request gets
        // one result. A result with no pending helper is ignored.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        // The helper is stored before requesting so the result callback can reach it; a new
        // request replaces any pending one.
        this.permissionHelper = permissionHelper
        this.permissionHelper?.attemptRequestPermissions(this)
    }
}
