/*
 * Shows the about-us screen in the collapsing-toolbar style. Views are looked up once in
 * onViewInflated, and the overridden hooks then fill in the title, name, business terms, status
 * and app details. The logo and cover photo load through the menu controller's image downloader.
 * The app bar's scroll offset drives two things: enabling swipe-to-refresh, and a shrink/restore
 * animation of the logo whose state is kept in isPhotoHidden.
 */
package com.ralvevex.newapp12653.fragment.about.aboutus

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import com.ralvevex.newapp12653.model.tool.isOpenNow
import com.ralvevex.newapp12653.util.initCollapsingToolbar
import com.ralvevex.newapp12653.util.extension.android.setVisible

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout

    /**
     * Records whether the logo is currently scaled away, so that each animation starts once per
     * threshold crossing rather than on every offset event.
     */
    private var isPhotoHidden: Boolean = false

    override fun getLayoutResId(): Int = R.layout.fragment_blueberry_about_us

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, so the next offset below the threshold shrinks the logo again even
        // if it was hidden before.
        isPhotoHidden = false
    }

    override fun onViewInflated(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)
        appBackgroundView = rootView.findViewById(R.id.app_background_iv)
        appLogoView = rootView.findViewById(R.id.app_logo_iv)
        appNameView = rootView.findViewById(R.id.app_name_tv)
        appBar = rootView.findViewById(R.id.appbar)
        businessTermsContainer = rootView.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = rootView.findViewById(R.id.timetable_labels_container)
        // Without this registration onOffsetChanged never runs, and neither refresh toggling nor
        // the logo animation happens.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader
        // The logo uses imageIconName and falls back to the round placeholder.
        imageDownloader.downloadArtyGeekImage(appLogoView, appDetails.imageIconName,
                                              R.drawable.round_image_placeholder)
        val coverPhoto = appDetails.coverPhoto
        // A null or empty cover name uses a static background drawable instead of a download.
        if (coverPhoto.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(appBackgroundView, coverPhoto,
                                                  R.drawable.image_placeholder)
        }

        // The timetable labels show only when at least one daily schedule exists.
        timetableLabelsContainer.setVisible(!appDetails.dailySchedules.isEmpty())
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Offset is 0 only when the app bar is fully expanded; any collapse gives a negative value
        // and disables swipe-to-refresh.
        swipeRefreshView.isEnabled = offset == 0
        // Shrink the logo away once the app bar collapses past the threshold, restore it when expanded again
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // Open or closed is decided using the time offset from the app config storage; open shows
        // OPEN_NOW in free_color, otherwise CLOSED_NOW in text_red_accent.
        if (shopSchedule.isOpenNow(menuController.appConfigStorage.timeOffset)) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(statusTv.resources.getColor(R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(statusTv.resources.getColor(R.color.text_red_accent))
        }
    }

    companion object {

        /**
         * Negative because AppBarLayout offsets run from 0 when expanded down to minus the scroll
         * range when collapsed.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * The appId is stored in the arguments bundle, which Android keeps when the fragment is
         * recreated.
         */
        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
