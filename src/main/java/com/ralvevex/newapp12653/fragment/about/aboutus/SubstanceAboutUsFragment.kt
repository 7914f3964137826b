/*
 * Shows the about-us screen in the substance style. A title layout carries the name, the first
 * location's address and the cover image, and a card holds the timetable. Views are found in
 * onViewInflated, where the business-terms text and its icon are also tinted with the brand color
 * and the toolbar is set up. Unlike the collapsing variant, app-bar offsets are ignored and the
 * status text color is never changed.
 */
package com.ralvevex.newapp12653.fragment.about.aboutus

import android.support.design.widget.AppBarLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import com.ralvevex.newapp12653.model.tool.isOpenNow
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.substance.SubstanceTitleLayout
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    override fun getLayoutResId(): Int = R.layout.fragment_substance_about_us

    override fun onViewInflated(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)
        titleLayout = rootView.findViewById(R.id.substance_title_layout)
        timetableContainer = rootView.findViewById(R.id.timetable_container)
        businessTermsTv.setTextColor(menuController.brandColor)
        // Index 0 of the relative drawables is the start-side one; it is used without a null
        // check, so the layout must supply it.
        val drawable = businessTermsTv.getCompoundDrawablesRelative()[0]
        drawable.colorizeDrawable(menuController.brandColor)

        val substanceToolbarLayout: SubstanceToolbarLayout = rootView.findViewById(R.id.substance_toolbar)
        // Toolbar setup happens here with the substance layout, not in onViewCreated.
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the first location is shown, and an empty locations list sets none.
        appDetails.locations.firstOrNull()?.let { titleLayout.setLocation(it.address) }
        // The title image uses imageName rather than the icon name, falling back to
        // image_placeholder.
        menuController.imageDownloader.downloadArtyGeekImage(titleLayout.getImageView(),
                                                            appDetails.imageName,
                                                       R.drawable.image_placeholder)
        // The timetable card is hidden when there are no daily schedules.
        timetableContainer.setVisible(!appDetails.dailySchedules.isEmpty())
    }

    /**
     * Required by the view contract's offset listener; this variant makes no change based on the
     * offset.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {

    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // Uses the same open check with the storage's time offset, but sets only the text.
        if (shopSchedule.isOpenNow(menuController.appConfigStorage.timeOffset))
            statusTv.setText(R.string.OPEN_NOW)
        else
            statusTv.setText(R.string.CLOSED_NOW)
    }

    companion object {

        /**
         * The appId goes into the arguments bundle, so it survives fragment recreation.
         */
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
