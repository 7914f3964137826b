/*
 * Shows a horizontally paging, snap-to-page gallery of album files, with a like, comment and share
 * bar for the page in view. The arguments Bundle supplies the items and the start page, and an
 * adapter built over them fills the recycler. A presenter handles like and share requests and
 * keeps the current page across view recreation. The fragment tracks the current page in
 * lastVisiblePosition, which updates only when a scroll settles; likes, comments, share and
 * counters all read from it. The enter transition is postponed at view creation and resumed by the
 * adapter, and zooming on the shared image is switched off until the transition has likely
 * finished.
 */
package com.ralvevex.newapp12653.fragment.gallery.pager

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.SharedElementCallback
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.gallery.AlbumFileType
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.model.tool.ShareMessageBuilder
import com.ralvevex.newapp12653.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.newapp12653.util.ScrollLinearLayoutManager
import com.ralvevex.newapp12653.util.ShareHelper
import com.ralvevex.newapp12653.util.initActionBar
import com.ralvevex.newapp12653.util.preventMultipleClick
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.optionalView
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.TouchImageView

import java.io.Serializable

import timber.log.Timber

abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    /**
     * Taken from the host activity in onAttach, so it is set before any view code reads its
     * config, template, repositories or navigation.
     */
    protected lateinit var menuController: MenuController

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The host activity must provide a MenuController, and every later lifecycle step depends
        // on this assignment.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // Holds the shared-element enter transition until the adapter's transition callback, set
        // in initRecyclerView, calls startPostponedEnterTransition.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var items: List<AlbumFile>
    /**
     * Index into items of the page the counters and action buttons refer to; it changes only when
     * scrolling stops on a new, fully visible page.
     */
    private var lastVisiblePosition = 0
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var presenter: GalleryPagerContract.Presenter
    private lateinit var likeAnimation: Animation
    /**
     * True while a like toggle has been sent and neither onToggleLikeSuccess nor onToggleLikeError
     * has arrived; onStop uses it to undo the optimistic toggle.
     */
    private var likeToggleReceiving = false
    private val toolbar: Toolbar? by optionalView(R.id.toolbar)
    /**
     * Kept after a share starts so that a later permission result and onPause can reach the
     * running share.
     */
    private var shareHelper: ShareHelper? = null

    // Views of the inflated layout, looked up on each access
    private val likeLayout: LinearLayout get() = view!!.findViewById(R.id.likeLayout)
    /**
     * Each of these getters dereferences view!!, so calling them before onCreateView or after
     * onDestroyView throws.
     */
    private val commentsLayout: LinearLayout get() = view!!.findViewById(R.id.commentsLayout)
    private val shareLayout: LinearLayout get() = view!!.findViewById(R.id.shareLayout)
    private val commentsButton: ImageView get() = view!!.findViewById(R.id.commentsButton)
    private val shareText: TextView get() = view!!.findViewById(R.id.shareText)
    private val recycler: RecyclerView get() = view!!.findViewById(R.id.recycler)
    private val likesCount: TextView get() = view!!.findViewById(R.id.likesCount)
    private val likeButton: ImageView get() = view!!.findViewById(R.id.likeButton)
    private val commentsCount: TextView get() = view!!.findViewById(R.id.commentsCount)
    private val animatedLike: ImageView get() = view!!.findViewById(R.id.animatedLike)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // One app setting hides both the like and the comments controls; share stays visible
        // either way.
        val isHideCommentsAndLikes = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        likeLayout.setVisible(!isHideCommentsAndLikes)
        commentsLayout.setVisible(!isHideCommentsAndLikes)

        setListeners()

        val context = activity!!
        commentsButton.setImageDrawable(
                ContextCompat.getDrawable(context, menuController.galleryTemplate.commentDrawable)
        )

        // A null template string leaves shareText empty rather than failing.
        val shareString = menuController.galleryTemplate.shareString
                ?.let { resources.getString(it) }

        shareText.text = shareString

        initActionBar()

        presenter = GalleryPagerPresenter(this, menuController)

        items = arguments!!.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        // A page saved by onDestroyView wins over the page passed in the arguments; -1 means
        // nothing was saved, for example on first creation.
        val currentPage = presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)
        lastVisiblePosition =
            if (currentPage != -1) presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
            else arguments!!.getInt(POSITION_EXTRA)

        likeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.like_appear)

        // The recycler must be built before the counters and the transition handlers run, since
        // those read layoutManager and the laid-out pages.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)

        handleTransitionStart()
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the page under the internal key so that a view recreated for the same fragment
        // reopens on it.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing on detach means a newly attached instance starts from POSITION_EXTRA and not
        // from a stale saved page.
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    private fun handleTransitionStart() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: Map<String, View>) {
                // Zooming is off on the page shown when the shared element is mapped.
                getSharedElement(lastVisiblePosition).disableZooming()
            }
        })
    }

    private fun handleTransitionEnd(lastVisiblePosition: Int) {
        // Zooming stays off until about ESTIMATED_TRANSITION_DURATION ms after the view is
        // created, and is re-enabled only if the fragment is still resumed and the page still laid out then.
        view!!.postDelayed({
            if (isResumed && layoutManager.findViewByPosition(lastVisiblePosition) != null)
                getSharedElement(lastVisiblePosition).enableZooming()
        }, ESTIMATED_TRANSITION_DURATION)
    }

    private fun getSharedElement(position: Int): TouchImageView {
        // Throws if the page is not laid out, so callers must check findViewByPosition first, as
        // handleTransitionEnd does.
        return layoutManager.findViewByPosition(position)?.findViewById<TouchImageView>(R.id.preview)!!
    }

    open fun initActionBar() {
        initActionBar(menuController, toolbar!!)
    }

    private fun setListeners() {
        likeLayout.setOnClickListener { _ ->
            Timber.d("onLikeClicked")
            preventMultipleClick(view!!)
            // The like is applied to the model and UI before the server answers; onToggleLikeError
            // or onStop toggles it back.
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }

        commentsLayout.setOnClickListener { _ ->
            Timber.d("onCommentsClicked")
            preventMultipleClick(view!!)
            menuController.navigationController.goComments(currentItem())
        }

        shareLayout.setOnClickListener { _ ->
            Timber.d("onShareClicked")
            preventMultipleClick(view!!)
            // The share count is requested for the current page before the share sheet is built,
            // whether or not the share then completes.
            presenter.requestIncrementAmountOfShares(currentItem().id)

            val message = ShareMessageBuilder.createShareGalleryMessage(context!!, menuController.appConfigStorage.appSettings.shareConfig.app)
            val attachment = items[lastVisiblePosition]

            // Any file type other than IMAGE or VIDEO is shared as an image.
            val attachmentType = when (attachment.type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            }

            val attachmentLink = attachment.fileName
            // Only the file link and the mapped type are filled; every other attachment field is
            // null.
            val serverAttachment = ServerAttachment(null, null,
                    null, attachmentLink,
                    null, null,
                    attachmentType, null,
                    null, null, null)
            shareHelper = ShareHelper(this, message, serverAttachment, menuController.fileRepository,
                    menuController.appConfigStorage.appBrand)
            shareHelper!!.share()
        }
    }

    private fun initRecyclerView(position: Int) {
        recycler.setHasFixedSize(true)

        val context = activity!!
        layoutManager = ScrollLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler.layoutManager = layoutManager

        // When the adapter passes true, pager scrolling is turned off, and false turns it back on.
        val scrollCallback = { allow: Boolean ->
            layoutManager.setScrollEnabled(!allow)
        }
        val transitionCallback = { _: Boolean -> startPostponedEnterTransition() }

        adapter = GalleryPagerAdapter(menuController, scrollCallback, transitionCallback)
        adapter.addAll(items)
        recycler.adapter = adapter

        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recycler)
        // Jumps straight to the start page without animation; PagerSnapHelper, attached just
        // above, keeps later swipes aligned to whole pages.
        recycler.scrollToPosition(position)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val newVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Acting only when idle, on a fully visible page that differs from the current
                // one, skips mid-swipe states and NO_POSITION while two pages share the screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && newVisiblePosition != lastVisiblePosition && newVisiblePosition != RecyclerView.NO_POSITION) {
                    // The old page is rebound before lastVisiblePosition moves, so the
                    // notification still targets the page being left.
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(newVisiblePosition)
                    lastVisiblePosition = newVisiblePosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")

        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // The helper serves one permission result and is then dropped, so a later result does
            // not reach a finished share.
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any title the toolbar picked up, each time the fragment resumes.
        toolbar?.title = ""
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Leaving the screen cancels any share work still running.
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // If no answer came before the fragment stopped, the optimistic like is rolled back, so
        // the UI shows the state last confirmed.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike()
        }
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        // position must be a valid index into items; it is the page whose counts are shown.
        val currentItem = items[position]
        updateLikeIndicator(currentItem)
        updateCommentsCounter(currentItem)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likeString = menuController.galleryTemplate.likeString?.let {
            // The count serves as both the plural quantity and the format argument, so with 1 like
            // the resource's singular form is used, with the number filled in.
            resources.getQuantityString(it, item.amountOfLikes, item.amountOfLikes)
        }
        // Without a template string the bare number is shown, for example "3".
        likesCount.text = likeString ?: item.amountOfLikes.toString()
        likeButton.setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsString = menuController.galleryTemplate.commentsString?.let {
            resources.getQuantityString(it, item.amountOfComments, item.amountOfComments)
        }
        commentsCount.text = commentsString ?: item.amountOfComments.toString()
    }

    private fun toggleLike() {
        // The presenter flips the like on the current item's model, and the counters are redrawn
        // from that model, so calling this twice restores the first state.
        presenter.updateLikesInModel(currentItem())
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem() : AlbumFile {
        return items[lastVisiblePosition]
    }

    override fun onToggleLikeSuccess() {
        // The optimistic toggle stands, so only the pending flag is cleared.
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        likeToggleReceiving = false
        showErrorToast(context!!, errorId, errorMsg)
        // Reverts the optimistic toggle after the error is shown.
        toggleLike()
    }

    override fun startLikeAnimation() {
        // Kept here: the animation can end after the view is gone (a guest's like opens the sign-in).
        val animatedLike = animatedLike
        animatedLike.visibility = View.VISIBLE
        // The single Animation instance is reused, so each call replaces the listener, and the
        // animated heart hides itself when the animation ends.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                animatedLike.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {}
        })
        animatedLike.startAnimation(likeAnimation)
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName!!
        /**
         * Delay in milliseconds before zooming is re-enabled on the page shown first.
         */
        private const val ESTIMATED_TRANSITION_DURATION = 1000L
        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        /**
         * Key for the presenter's saved page, separate from POSITION_EXTRA, which only holds the
         * start page from the arguments.
         */
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            return Bundle().apply {
                // The cast needs items to be a Serializable list, such as ArrayList, or it throws
                // ClassCastException.
                putSerializable(ITEMS_EXTRA, items as Serializable)
                putInt(POSITION_EXTRA, pos)
            }
        }
    }
}
