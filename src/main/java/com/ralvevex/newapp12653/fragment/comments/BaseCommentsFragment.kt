/*
 * Base fragment for a comments screen that shows one feed post or gallery item as a header card
 * above its comment list, with an input for posting or editing comments. In onViewCreated it reads
 * the arguments, picks a presenter, builds the header and asks for the first page of comments. The
 * presenter answers through the CommentsContract.View callbacks, which update the adapter, refresh
 * spinner, view flipper and input. Edit and delete requests arrive as EventBus events.
 * editingCommentId is the shared mode flag: while it is set, sending edits that comment instead of
 * posting a new one.
 */
package com.ralvevex.newapp12653.fragment.comments

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.comment.EditCommentModel
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.CommentEditEvent
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.newapp12653.recycler.holder.feed.VideoViewController
import com.ralvevex.newapp12653.util.AdjustKeyboardUtil
import com.ralvevex.newapp12653.util.AnimatedLikeViewProvider
import com.ralvevex.newapp12653.util.extension.android.activity
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.showKeyboard
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.view.CommentGalleryView
import com.ralvevex.newapp12653.view.CommentSocialOptionsView
import com.ralvevex.newapp12653.view.feed.BaseFeedVideoView
import com.ralvevex.newapp12653.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layout, the adapter, the view for a feed post and how the toolbar title is
 * shown.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    /**
     * Assigned only inside the arguments block of onViewCreated, so the fragment must be created
     * with arguments holding one of the two extras before any later use of this field.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel
    protected lateinit var adapter: BaseCommentAdapter
    protected lateinit var presenter: CommentsContract.Presenter
    /**
     * Set in onAttach from the host activity, which must implement MenuController; presenters also
     * receive it cast to BaseContract.
     */
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    /**
     * Lazy so that getString runs after the fragment is attached; its first read is in onResume.
     */
    private val toolbarTitle: String by lazy { getString(R.string.COMMENTS) }
    @get:LayoutRes
    abstract val layoutRes: Int

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)
    protected val showMore: TextView by view(R.id.show_more)

    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)

    /**
     * Built in onViewCreated from the activity and the view of that view lifetime.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil
    private var videoViewController: VideoViewController? = null
    /**
     * Null means new comments are posted. Otherwise it holds the id of the comment being edited.
     * As a fragment field it outlives the view, so onViewCreated and onStart reapply it to the
     * adapter.
     */
    private var editingCommentId: Int? = null
    /**
     * Last successful page response, cleared when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null

    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Tied to this view; enabled in onStart and disabled in onStop.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        // Registered per view and unregistered in onDestroyView, so a recreated view does not
        // receive each event twice.
        EventBus.getDefault().register(this)
        val args = arguments
        args?.apply {
            val model = getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val imageModel = getParcelable<AlbumFile>(EXTRA_GALLERY_ITEM)
            // If both extras are present, the feed model wins and the gallery item is ignored.
            if (model != null) {
                presenter = FeedCommentsPresenter(this@BaseCommentsFragment, menuController as BaseContract)
                val feedView = getBaseFeedView(model)
                feedView.bindModel(model)
                if (feedView is AnimatedLikeViewProvider) {
                    // Gives the social options bar the header's like animation view, so tapping
                    // like there animates the card.
                    socialOptionsView.setAnimatedLikeView((feedView as AnimatedLikeViewProvider?)!!.animatedLikeView)
                }
                if (feedView is BaseFeedVideoView) {
                    initVideo(feedView, model)
                }
                // Inserted at index 0 so the header comes before any children the layout already
                // puts in the container.
                cardContainer.addView(feedView as View, 0)
            } else if (imageModel != null) {
                presenter = GalleryCommentsPresenter(this@BaseCommentsFragment, menuController as BaseContract)
                val imageContainer = CommentGalleryView(context!!)
                imageContainer.menuController = menuController
                imageContainer.bindModel(imageModel)
                socialOptionsView.setAnimatedLikeView(imageContainer.animatedLikeView)
                cardContainer.addView(imageContainer, 0)
            } else {
                // Reached when the arguments hold neither a FeedModel nor an AlbumFile.
                throw IllegalArgumentException("Comments object not supported")
            }
            // Receives both models, one of which is null; the presenter is the one chosen above.
            likableViewModel = LikableAndSharableViewModel(model, imageModel, presenter, this@BaseCommentsFragment)
        }

        initRecyclerView()
        initSwipeRefresh()

        // First page: no cursor and isPagination false, so the result replaces the list rather
        // than being appended.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
        editingCommentId?.let { adapter.updateEditingComment(it) }

        setListeners()
        socialOptionsView.bindEntity(likableViewModel)
    }

    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        // The player is created paused, so the video does not start by itself when the screen
        // opens.
        val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector() as TrackSelector).apply { playWhenReady = false }
        val factory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context!!.applicationInfo.name))
        // The controller owns the player until onDestroyView releases it.
        videoViewController = VideoViewController(menuController, videoView)
                .apply {
                    model = feedModel
                    // The comments screen shows no clickable video button
                    setExoPlayer(player, factory as DataSource.Factory) {
                        throw IllegalStateException("Shouldn't be possible to click button")
                    }
                }
    }

    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }
        saveButton.setOnClickListener { createOnEditFeed() }
        // Uses the adapter's last comment id as the cursor with isPagination true, so the next
        // page is appended via addLast.
        showMore.setOnClickListener { presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.lastCommentId, null, true) }
    }

    private fun initRecyclerView() = recycler.apply {
        setHasFixedSize(false)
        layoutManager = LinearLayoutManager(activity).apply {
            // Reversed layout draws adapter position 0 at the bottom of the list.
            reverseLayout = true
        }
        // commentAdapter is read once and stored, so the fragment and the RecyclerView share one
        // instance. Inside apply, the bare name adapter means RecyclerView.adapter, hence the
        // qualified names.
        this@BaseCommentsFragment.adapter = commentAdapter
        adapter = this@BaseCommentsFragment.adapter
    }

    private fun initSwipeRefresh() = refreshLayout.apply {
        setColorSchemeColors(menuController.getBrandColor())
        // A pull-to-refresh gesture calls onRefresh below.
        setOnRefreshListener(this@BaseCommentsFragment)
    }

    abstract val commentAdapter: BaseCommentAdapter

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
        // Restores the highlight of the comment being edited when the fragment becomes visible
        // again.
        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.apply {
            // Stops the spinner so a refresh still running at pause does not leave it stuck.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Stores the number of items now in the adapter as the comment count for this entity.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        EventBus.getDefault().unregister(this)
        videoViewController?.release()
        videoViewController = null
    }

    private fun createOnEditFeed() {
        // Input is trimmed, so whitespace-only text shows the "type a comment" toast and sends
        // nothing.
        val comment = commentEditView.text.toString().trim()
        if (comment.isNotEmpty()) {
            makePostRequest(comment)
        } else {
            showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Flips to the request-in-progress child. onCommentPostSuccess, onCommentEditSuccess and
        // onCommentRequestError each call showPrevious to flip back.
        viewFlipper.showNext()
        // apply returns the non-null id, so the elvis branch posts a new comment only when
        // editingCommentId is null.
        editingCommentId?.apply { presenter.editComment(this, comment) }
                ?: presenter.postComment(likableViewModel.id, comment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        // Only forwards the request; the row is removed from the adapter in
        // onCommentDeleteSuccess.
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        // Enters edit mode: Save replaces the post button and the input gets the comment's text
        // with the caret at its end.
        showSaveButton()
        val comment = event.comment
        editingCommentId = comment.id
        adapter.updateEditingComment(editingCommentId!!)
        commentEditView.apply {
            setText(comment.text)
            requestFocus()
            setSelection(text.length)
            showKeyboard()
        }
    }

    override fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // A response with isLast true hides Show more, since there is nothing further to load.
        setMoreButtonVisibility(response.isLast)
        commentPaginationInfo = response
        val comments = response.data
        // A null or empty page leaves the adapter untouched, so a refresh that returns no comments
        // keeps the current list.
        if (comments != null && !comments.isEmpty()) {
            if (isPagination) {
                adapter.addLast(comments)
            } else {
                adapter.updateList(comments)
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.setVisible(!isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        // Leaves the in-progress state entered in makePostRequest.
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // With the reversed layout, the new comment is drawn at the bottom near the input, and the
        // full scroll down below brings it into view.
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.edit(editComment.id, editComment.text)
        // Leaves edit mode, so the next send posts a new comment again.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        showToast(context!!, R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.showPrevious()
        // Any reported comment request error also ends edit mode and restores the post button.
        editingCommentId = null
        showPostButton()
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        showErrorToast(context!!, errorId, errorMsg)
    }

    abstract fun setToolbarTitle(title: String)

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    companion object {
        /**
         * Class simple name, usable as a tag.
         */
        val TAG: String = BaseCommentsFragment::class.java.simpleName!!
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }

}
