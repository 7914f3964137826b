/*
 * Shows an app's about screen: it asks a presenter for app details, then fills a description, a
 * contact list, a schedule, social links, a terms link and a map from the returned model.
 * Subclasses supply the layout and the header pieces (title, app name, status view, hiding the
 * terms link, app bar offset) through abstract hooks. Control runs from onViewCreated, which wires
 * views and adapters and calls requestAppDetails, to the presenter callbacks
 * onRequestAppDetailsSuccess or onRequestAppDetailsError. appDetails and aboutUsHelper are set
 * only on a non-null success, so the click handlers, onMapReady and the permission callback depend
 * on one successful load. Share results arrive as EventBus events, which are received only between
 * onViewCreated and onDestroyView.
 */
package com.ralvevex.newapp12653.fragment.about.aboutus

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.newapp12653.model.about.appdata.AppDataModel
import com.ralvevex.newapp12653.model.about.appdata.SectionType
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import com.ralvevex.newapp12653.model.eventbus.ShareLinkEvent
import com.ralvevex.newapp12653.model.eventbus.ShareQRCodeEvent
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.newapp12653.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.newapp12653.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.newapp12653.util.AboutUsHelper
import com.ralvevex.newapp12653.util.bitmapDescriptorFromVector
import com.ralvevex.newapp12653.util.showAlertDialog
import com.ralvevex.newapp12653.util.startCallPhone
import com.ralvevex.newapp12653.util.startSendingEmail
import com.ralvevex.newapp12653.util.startShareImageIntent
import com.ralvevex.newapp12653.util.startShareTextIntent
import com.ralvevex.newapp12653.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.view.destroy
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.ScrollableMapView
import com.ralvevex.newapp12653.view.ScrollableWebView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    companion object {
        val TAG = BaseAboutUsFragment::class.java.simpleName!!
        /**
         * Key under which getArgumentsBundle stores the app id; onViewCreated reads it back from
         * the arguments.
         */
        const val APP_ID_EXTRA = "APP_ID_EXTRA"

        const val ABOUT_BLANK_URL = "about:blank"
        const val DEFAULT_ZOOM_LEVEL = 17.0f

        /**
         * Builds the arguments a subclass instance expects; an id of 0 means none was given, and
         * requestAppDetails then falls back to menuController.appId.
         */
        fun getArgumentsBundle(appId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APP_ID_EXTRA, appId)
            return bundle
        }
    }

    /**
     * Replaced on each non-null success in onRequestAppDetailsSuccess; as a lateinit, reading it
     * before the first success throws UninitializedPropertyAccessException.
     */
    private lateinit var aboutUsHelper: AboutUsHelper
    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * MenuController or attaching fails with a ClassCastException.
     */
    protected lateinit var menuController: MenuController

    private var appId = 0
    /**
     * Holds the last successful response and is reassigned on every refresh that returns details.
     */
    private lateinit var appDetails: AppDetailsModel

    private lateinit var presenter: BaseAboutUsContract.Presenter
    override fun getPresenter(): BaseAboutUsContract.Presenter = presenter

    private lateinit var appDataAdapter: AboutDataAdapter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter

    /**
     * Lazy, so it is computed once on the first onResume and later menu configuration changes do
     * not retitle this instance; the ABOUT_US string is used when the lookup chain yields null.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)?.takeIfNotNullNorEmpty() ?: getString(R.string.ABOUT_US)
    }

    /**
     * Lazy, so its text comes from the appDetails of the first load that reaches
     * initTermsOfUseButton, and later refreshes keep that text.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    protected abstract fun hideBusinessTerms()

    /**
     * On a load error it stops the page, resets it to about:blank and shows an error toast;
     * stopLoading is wrapped so an exception there is logged to Crashlytics instead of skipping
     * the reset.
     */
    private val webClient: WebViewClient by lazy {
        object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                try {
                    baiduMapWv.stopLoading()
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }
                baiduMapWv.loadUrl(ABOUT_BLANK_URL)
                showErrorToast(context!!, null, getString(R.string.ERROR_BAIDU_MAP_LOADING))
                super.onReceivedError(view, request, error)
            }
        }
    }

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    internal val baiduMapWv: ScrollableWebView by view(R.id.wv_baidu_map)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)
    /**
     * Nullable because it is assigned only in initGoogleMap after a successful load and cleared in
     * onDestroyView; until then the lifecycle forwarding in onResume and onPause is skipped.
     */
    private var mapView: ScrollableMapView? = null

    @LayoutRes
    protected abstract fun getLayoutResId(): Int
    /**
     * Called in onViewCreated before the arguments are read and before the presenter is created,
     * so a subclass must not use getPresenter() here.
     */
    protected abstract fun onViewInflated(root: View)
    /**
     * Called on success after appDetails and aboutUsHelper are set but before any base view is
     * filled.
     */
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)
    protected abstract fun setTitle(title: String)
    protected abstract fun initAppName(name: String)
    /**
     * Receives the ShopSchedule built in initSchedule, after the schedule adapter has been given
     * its rows.
     */
    protected abstract fun initStatusView(shopSchedule: ShopSchedule)

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the host activity's grouped menu items while this fragment's own menu is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        // The share item opens a dialog through the child fragment manager, tying it to this
        // fragment; the event handlers at the end react to ShareLinkEvent and ShareQRCodeEvent.
        if (item.itemId == R.id.menu_item_share) {
            val sharedUrl = menuController.appConfigStorage.appSettings.sharedUrl
            ShareAppDialogFragment.newInstance(sharedUrl)
                    .show(childFragmentManager, ShareAppDialogFragment.TAG)
        } else {
            return super.onOptionsItemSelected(item)
        }
        // Returning true marks the share item as handled; every other item goes to the superclass.
        return true
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so this pairing must stay balanced.
        EventBus.getDefault().register(this)
        onViewInflated(view)
        // Requires arguments built by getArgumentsBundle; a fragment created with no arguments
        // fails here with a NullPointerException.
        appId = arguments!!.getInt(APP_ID_EXTRA)
        presenter = BaseAboutUsPresenter(this, menuController.appConfigRepository, menuController.marketingPopupConfig)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        // Pull to refresh re-requests the details; both presenter callbacks clear the refreshing
        // flag.
        swipeRefreshView.setOnRefreshListener {
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }

        businessTermsTv.setOnClickListener {
            // Opens the terms PDF titled with the TextView's current text, which after a load is
            // businessTermsTitle.
            val termsOfUserFileName = menuController.appConfigStorage.termsOfUserFileName
            menuController.navigationController.goPdfView(termsOfUserFileName, businessTermsTv.text.toString())
        }

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        // Social links scroll horizontally; the schedule and contact lists use the default
        // vertical orientation.
        initRecycler(socialLinksRv, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)
        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)
        // The click lambda reads appDetails when a row is tapped, not when it is built, so it
        // always uses the latest loaded details.
        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)

        // First load; results arrive in onRequestAppDetailsSuccess or onRequestAppDetailsError.
        requestAppDetails()
    }

    /**
     * Nested scrolling is turned off so the lists move with the enclosing NestedScrollView rather
     * than scrolling on their own.
     */
    private fun initRecycler(recycler: RecyclerView, recyclerAdapter: RecyclerView.Adapter<*>, orientation: Int = LinearLayoutManager.VERTICAL) {
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context, orientation, false)
        recycler.adapter = recyclerAdapter
        recycler.isNestedScrollingEnabled = false
    }

    private fun requestAppDetails() {
        // Example: arguments holding 0 use menuController.appId, while arguments holding 42
        // request app 42.
        val appId = if (this.appId != 0) this.appId else menuController.appId
        presenter.requestAppDetails(appId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on every resume so that returning to this fragment restores its toolbar title.
        setTitle(title)
        // MapView needs its host's lifecycle calls forwarded to it, which onResume, onPause and
        // onDestroyView do here.
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        swipeRefreshView.destroy()
        mapView?.onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed before the superclass call and then nulled, so later lifecycle
        // calls do not reach a destroyed map.
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission requests here come from the aboutUsHelper call flow, which exists only after
        // a successful load.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The camera centres on the first location at DEFAULT_ZOOM_LEVEL when it has coordinates, and
     * a pin is added for every location that has coordinates. Example: with three locations where
     * only the second lacks coordinates, two markers are added and the camera moves to the first.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        appDetails.locations?.run {
            if (isNotEmpty()) {
                get(0).coordinates?.let {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude),
                            DEFAULT_ZOOM_LEVEL))
                }
                this.forEach {
                    if (it.coordinates != null) {
                        googleMap.addMarker(MarkerOptions().position(LatLng(it.coordinates!!.latitude,
                                it.coordinates.longitude)).icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin)))
                    }

                }
            }
        }
    }

    /**
     * A null model is treated as an empty state: the placeholder is shown and the content hidden.
     * For a non-null model, appDetails and aboutUsHelper are assigned before the init helpers,
     * which read both.
     */
    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        appDetails?.run {
            scrollView.setVisible(true)
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false
            this@BaseAboutUsFragment.appDetails = appDetails
            aboutUsHelper = AboutUsHelper(appDetails)
            onAppDetailsReceived(appDetails)
            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionTv.text = appDetails.description
            appDescriptionTv.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(appDetails.socialLinks)
            // The map is set up last, so by the time onMapReady fires appDetails is already set.
            initGoogleMap()
        } ?: let {
            swipeRefreshView.isRefreshing = false
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
        }
    }

    /**
     * Shows the web map in place of the Google map container and loads a marker page for the first
     * location, with webClient handling load errors.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initBaiduMap() {
        Timber.d("initBaiduMap")
        mapContainerFl.setVisible(false)
        baiduMapWv.setVisible(true)
        baiduMapWv.settings.javaScriptEnabled = true
        baiduMapWv.settings.domStorageEnabled = true
        baiduMapWv.webChromeClient = WebChromeClient()
        baiduMapWv.webViewClient = webClient
        // baiduMarkerUrl returns null when the first location has no coordinates.
        baiduMapWv.loadUrl(baiduMarkerUrl())
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        view?.run {
            // The map is looked up from the fragment's root view each time; view?.run skips the
            // setup when the view is gone.
            val mapView = findViewById<ScrollableMapView>(R.id.map)
            this@BaseAboutUsFragment.mapView = mapView
            // The fragment's arguments bundle is passed as the map's saved state.
            mapView.onCreate(arguments)
            mapView.onResume()
            mapView.getMapAsync(this@BaseAboutUsFragment)
        }
    }

    /**
     * Adds contact rows in the order location, phone, email, each only when the helper value is
     * non-null and non-empty. Example: no locations, one phone and an empty email give a single
     * PHONE row.
     */
    private fun initAppDetailsList() {
        val list = ArrayList<AppDataModel>()
        aboutUsHelper.simpleLocations?.run {
            if (isNotEmpty()) {
                list.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, this, SectionType.LOCATION))
            }
        }
        aboutUsHelper.simplePhones?.run {
            if (isNotEmpty()) {
                list.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, this, SectionType.PHONE))
            }
        }
        aboutUsHelper.email?.run {
            if (isNotEmpty()) {
                list.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, this, SectionType.EMAIL))
            }
        }
        appDataAdapter.addAll(list)
    }

    /**
     * Only the first location is checked, and first() requires the locations list to be non-empty.
     */
    private fun isFirstLocationAvailable(): Boolean {
        return appDetails.locations.first().coordinates != null
    }

    /**
     * Coordinates are formatted to six decimals in the default locale; in a locale that uses dot
     * decimals, 31.2304 becomes 31.230400. The name and address are inserted as they are.
     */
    private fun baiduMarkerUrl(): String? {
        return if (isFirstLocationAvailable()) {
            val location = appDetails.locations.first()
            return String.format(Locale.getDefault(),
                    "http://api.map.baidu.com/marker?location=%.6f,%.6f&title=%s&content=%s&output=html",
                    location.coordinates?.latitude,
                    location.coordinates?.longitude,
                    appDetails.name,
                    location.address)
        } else null
    }

    private fun initSchedule() {
        // One ShopSchedule built from the time offset and the daily schedules feeds both the
        // schedule rows and the subclass status view.
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(shopSchedule.dailySchedules)
        initStatusView(shopSchedule)
    }

    private fun initTermsOfUseButton() {
        businessTermsTv.text = businessTermsTitle
        // The text is set first, and the subclass then hides the link when no terms file name is
        // configured.
        if (menuController.appConfigStorage.termsOfUse.fileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    /**
     * Unlike a null success, an error leaves the current content visible; it only stops the
     * refresh indicator and shows a toast.
     */
    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Redeclared abstract so that each subclass must react to the app bar collapsing.
     */
    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    /**
     * With one location or phone the action runs directly on index 0; with more, a chooser of the
     * helper's simple strings passes the picked value to the same handler. Rows only exist when
     * those lists are non-empty, which keeps index 0 valid.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit {
        return {
            when (it) {
                SectionType.LOCATION -> {
                    val locations = appDetails.locations
                    if (locations.size > 1) {
                        showAlertDialog(context!!, aboutUsHelper.simpleLocations, locationClickHandler())
                    } else locationClickHandler()(locations[0].address!!)
                }
                SectionType.PHONE -> {
                    val phones = appDetails.phoneNumbers
                    if (phones.size > 1) {
                        showAlertDialog(context!!, aboutUsHelper.simplePhones, phoneNumberClickHandler())
                    } else phoneNumberClickHandler()(phones[0].phoneNumber)
                }
                SectionType.EMAIL -> startSendingEmail(this, appDetails.email)
                else -> { }
            }
        }
    }

    private fun locationClickHandler(): (String) -> Unit {
        return {
            // Delegates to the helper with the default zoom level, passing this fragment.
            aboutUsHelper.handleLocationClick(it, DEFAULT_ZOOM_LEVEL, this)
        }
    }

    private fun phoneNumberClickHandler(): (String) -> Unit {
        return {
            val phone = it
            // The call starts only in the permission-granted callback; the number is captured in a
            // local so the anonymous listener can use it.
            aboutUsHelper.requestCallPhonePermission(context!!, this, object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    startCallPhone(this@BaseAboutUsFragment, phone)
                }
            })
        }
    }

    /**
     * MAIN thread mode lets the share intent start on the UI thread; the presenter records the
     * share before the intent starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        presenter.setAppSharedTrue()
        val sharedText = menuController.appConfigStorage.appSettings.shareConfig.app
        startShareTextIntent(context!!, sharedText)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        // Shares the image at the URI carried by the event, after recording the share.
        startShareImageIntent(context!!, event.sharedBitmapUri)
    }
}
