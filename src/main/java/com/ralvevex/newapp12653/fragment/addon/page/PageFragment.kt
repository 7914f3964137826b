/*
 * Shows one tab's sections as a growing list. The first page is requested when the view is
 * created, and each further page when RecyclerBottomScrolledListener reports the bottom, unless a
 * request is pending or the last page has arrived. The id of the last section received is the
 * cursor for the next request, and each page is appended to the adapter. Ticked share boxes are
 * remembered in sharedSectionIds, and every change is posted on the default EventBus. The job is
 * cancelled and replaced when the view is destroyed, so pending requests stop while later ones get
 * a live job.
 */
package com.ralvevex.newapp12653.fragment.addon.page

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.addon.TabSectionsItem
import com.ralvevex.newapp12653.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.stylefactory.roundCheckbox
import com.ralvevex.newapp12653.util.toast.showErrorToast
import kotlinx.coroutines.experimental.Job
import org.greenrobot.eventbus.EventBus

/**
 * One tab of an add-on page: its sections (GET AppPage/Sections, paged by the last section id).
 * When the page can be e-mailed, each section has a box that adds it to the share list.
 */
class PageFragment : Fragment(), RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        private const val TAB_ID_EXTRA = "TAB_ID_EXTRA"
        private const val SHARE_BY_EMAIL_EXTRA = "SHARE_BY_EMAIL_EXTRA"

        /**
         * The tab id and share flag are read back with arguments!!, so the fragment has to be
         * built here.
         */
        fun newInstance(tabId: Int, shareByEmail: Boolean) = PageFragment().apply {
            arguments = Bundle().apply {
                putInt(TAB_ID_EXTRA, tabId)
                putBoolean(SHARE_BY_EMAIL_EXTRA, shareByEmail)
            }
        }
    }

    private lateinit var menuController: MenuController
    /**
     * Replaced after cancelling in onDestroyView, because coroutines started under a cancelled Job
     * would be cancelled at once.
     */
    private var job = Job()
    private val sectionsRv by view<RecyclerView>(R.id.sections_recycler)
    private val loadingPb by view<ProgressBar>(R.id.pb_loading)
    private val adapter = SectionAdapter()
    /**
     * Null asks for the first page; afterwards it holds the id of the last section received.
     */
    private var lastSectionId: Int? = null
    private var isLast = false
    private var isLoading = false
    /**
     * Kept in the fragment rather than in the check boxes, because holders are reused for other
     * sections while scrolling.
     */
    private val sharedSectionIds = mutableSetOf<Int?>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_addon_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(context)
        sectionsRv.layoutManager = manager
        sectionsRv.adapter = adapter
        sectionsRv.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        requestSections()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
        job = Job()
    }

    override fun onScrolled() {
        // isLoading stops repeated bottom events from asking for the same page twice, and isLast
        // stops requests once the server marks a page as the last.
        if (!isLast && !isLoading) requestSections()
    }

    private fun requestSections() {
        isLoading = true
        loadingPb.setVisible(true)
        // On failure isLoading is cleared but the cursor and isLast are not, so the next bottom
        // scroll retries the same page.
        menuController.addonRepository.getTabSections(arguments!!.getInt(TAB_ID_EXTRA), lastSectionId, job,
                ::onSectionsReceived) { errorId, errorMsg ->
            isLoading = false
            loadingPb.setVisible(false)
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    private fun onSectionsReceived(response: PaginationResponse<TabSectionsItem>) {
        isLoading = false
        isLast = response.isLast
        loadingPb.setVisible(false)
        // An empty page keeps the old cursor. With ids 10, 11 and 12 received, the next request
        // sends 12.
        if (response.data.isNotEmpty()) lastSectionId = response.data.last().id
        adapter.addAll(response.data)
    }

    private inner class SectionAdapter : RecyclerView.Adapter<SectionViewHolder>() {

        private val sections = ArrayList<TabSectionsItem>()

        fun addAll(newSections: List<TabSectionsItem>) {
            sections.addAll(newSections)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SectionViewHolder(parent.inflate(R.layout.item_addon_section))

        override fun onBindViewHolder(holder: SectionViewHolder, position: Int) = holder.bind(sections[position])

        override fun getItemCount() = sections.size
    }

    private inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTv = itemView.findViewById<TextView>(R.id.section_title)
        private val textTv = itemView.findViewById<TextView>(R.id.section_text)
        private val imageIv = itemView.findViewById<ImageView>(R.id.section_image)
        private val shareCb = itemView.findViewById<CheckBox>(R.id.section_share_check)

        @Suppress("DEPRECATION")
        fun bind(section: TabSectionsItem) {
            titleTv.text = section.title
            titleTv.setVisible(!section.title.isNullOrEmpty())
            // Null text is shown as empty. The single-argument Html.fromHtml is deprecated, hence
            // the suppression on bind.
            textTv.text = Html.fromHtml(section.text ?: "")
            imageIv.setVisible(!section.imageName.isNullOrEmpty())
            if (!section.imageName.isNullOrEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(imageIv, section.imageName, R.drawable.image_placeholder)
            }
            // The listener is removed first. Otherwise setting isChecked for this section would
            // fire the listener left over from the section this holder showed before, which would
            // post a wrong event and change the set.
            shareCb.setOnCheckedChangeListener(null)
            shareCb.isChecked = section.id in sharedSectionIds
            shareCb.setVisible(arguments!!.getBoolean(SHARE_BY_EMAIL_EXTRA))
            shareCb.setButtonDrawable(roundCheckbox(itemView.context, menuController.brandColor))
            shareCb.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) sharedSectionIds.add(section.id) else sharedSectionIds.remove(section.id)
                // Posted for both ticking and unticking, with the new state and the section id.
                EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, section.id))
            }
        }
    }
}
