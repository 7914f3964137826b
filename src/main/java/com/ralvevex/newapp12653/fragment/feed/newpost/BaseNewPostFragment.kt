/*
 * Runs the post editor. State lives in fields: the uploaded attachments, the current Open Graph
 * preview, the dismissed url and a count of pending uploads. onCreate fills these from the edited
 * post or from saved state, and onSaveInstanceState writes them back. Text changes schedule a
 * delayed link lookup through the handler, and picker results start uploads whose callbacks append
 * attachments. The post button sends a new or an edited model once no upload is pending. Success
 * closes the screen; any error clears the pending count and re-enables posting.
 */
package com.ralvevex.newapp12653.fragment.feed.newpost

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.annotation.LayoutRes
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.OpenGraph
import com.ralvevex.newapp12653.model.feed.EditFeedModel
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.model.feed.NewFeedModel
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.listener.SimpleTextWatcher
import com.ralvevex.newapp12653.util.picker.PickerOpenerHelper
import com.ralvevex.newapp12653.util.picker.ResourceUriListener
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import com.ralvevex.newapp12653.view.feed.BaseNewPostOgView

/**
 * Writes a new post, or edits one (FEED_EXTRA): a text, photos and videos (camera or gallery,
 * uploaded at once) and the Open Graph preview of the first link in the text (dismissable).
 * Subclasses give the layout and style the toolbar.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    /**
     * Set in onAttach. Subclasses use it to style the toolbar and post button, and it is passed to
     * the presenter as its BaseContract.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: NewPostContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val textView: EditText by view(R.id.post_text)
    private val attachmentsContainer: LinearLayout by view(R.id.attachments_container)
    private val ogView: BaseNewPostOgView by view(R.id.og_view)
    private val addPhotoButton: View by view(R.id.add_photo)
    private val addVideoButton: View by view(R.id.add_video)
    protected val postButton: View by view(R.id.post_button)
    private val progress: View by view(R.id.post_progress)

    /**
     * Layout each subclass inflates. It has to contain every id bound above.
     */
    @get:LayoutRes protected abstract val layoutId: Int

    /**
     * Non-null only when the arguments carry FEED_EXTRA. Null means a new post, which decides the
     * title, the save call and the success toast.
     */
    private var editedFeed: FeedModel? = null
    private val attachments = mutableListOf<ServerAttachment>()
    /**
     * Preview sent with the post. Null hides ogView and sends no preview.
     */
    private var openGraph: OpenGraph? = null
    /**
     * Url whose preview the user closed. requestOpenGraph skips it, so the preview does not come
     * back while the same link stays in the text.
     */
    private var dismissedUrl: String? = null
    /**
     * Uploads started but not yet answered; savePost does nothing while this is above zero.
     * Example: two picks make it 2, one success makes it 1, and the spinner stays until it reaches
     * 0.
     */
    private var pendingUploads = 0
    /**
     * Bound to the looper of the thread that constructs the fragment, and used only to delay Open
     * Graph lookups.
     */
    private val handler = Handler()
    /**
     * A single Runnable instance, so removeCallbacks can cancel the lookup that is still waiting.
     */
    private val ogRequest = Runnable { requestOpenGraph() }

    /**
     * Built with the fragment so onCreate can restore its saved state. Each picker reports its uri
     * to a listener tagged with that picker's attachment type.
     */
    private val pickerHelper = PickerOpenerHelper()
            .addImagePicker(uriListener(ServerAttachmentType.IMAGE))
            .addVideoPicker(uriListener(ServerAttachmentType.VIDEO))

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        menuController = activity!!.castActivity(MenuController::class.java)
        presenter = NewPostPresenter(this, menuController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave editedFeed null, which means a new post.
        editedFeed = arguments?.getParcelable(FEED_EXTRA)
        // After recreation the saved uploads and preview replace the edited post's.
        if (savedInstanceState == null) editedFeed?.let { feed ->
            feed.attachments?.let { attachments.addAll(it) }
            openGraph = feed.openGraph
        }
        savedInstanceState?.let {
            // Reads what onSaveInstanceState stored. That method always writes this key, so the !!
            // holds for bundles it produced.
            attachments.addAll(it.getParcelableArrayList<ServerAttachment>(ATTACHMENTS_STATE)!!)
            openGraph = it.getParcelable(OPEN_GRAPH_STATE)
            dismissedUrl = it.getString(DISMISSED_URL_STATE)
            // Restores the helper's own state, which saveState wrote in onSaveInstanceState.
            pickerHelper.restoreState(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.title = getString(if (editedFeed == null) R.string.NEW_POST else R.string.EDIT_POST)
        // Filled only on first creation. After recreation, the EditText restores the text the user
        // typed.
        if (savedInstanceState == null) editedFeed?.let { textView.setText(it.description) }
        textView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Every edit cancels the waiting lookup and starts a new delay, so only a pause in
                // typing triggers one. Example: keystrokes at 0 ms and 500 ms give a single lookup
                // at 1300 ms.
                handler.removeCallbacks(ogRequest)
                handler.postDelayed(ogRequest, OG_REQUEST_DELAY)
            }
        })
        ogView.setOnDismissListener {
            // The closed url is kept before the preview is cleared, so requestOpenGraph will not
            // ask for it again.
            dismissedUrl = openGraph?.url
            openGraph = null
            showOpenGraph()
        }
        addPhotoButton.setOnClickListener {
            // choose maps item 0 to the camera and item 1 to the gallery.
            choose({ pickerHelper.openPhotoCamera(this) }, { pickerHelper.openGalleryPhotoPicker(this) })
        }
        addVideoButton.setOnClickListener {
            choose({ pickerHelper.openVideoCamera(this) }, { pickerHelper.openGalleryVideoPicker(this) })
        }
        postButton.setOnClickListener { savePost() }
        // Draws the attachments and preview that onCreate took from the edited post or from saved
        // state.
        showAttachments()
        showOpenGraph()
        showProgress(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putParcelableArrayList takes that type.
        outState.putParcelableArrayList(ATTACHMENTS_STATE, ArrayList(attachments))
        outState.putParcelable(OPEN_GRAPH_STATE, openGraph)
        outState.putString(DISMISSED_URL_STATE, dismissedUrl)
        pickerHelper.saveState(outState)
    }

    override fun onDestroyView() {
        // Cancels a waiting lookup so it never reads textView after the view is gone.
        handler.removeCallbacks(ogRequest)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes camera and gallery results to the helper that opened them.
        pickerHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pickerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Builds the listener for one attachment type. The pending count rises and the spinner shows
     * before the upload starts, so a save tapped right away is refused.
     */
    private fun uriListener(type: ServerAttachmentType) = object : ResourceUriListener {
        override fun onUriReceived(fileUri: Uri) {
            pendingUploads++
            showProgress(true)
            presenter.uploadFile(fileUri, type)
        }
    }

    private fun choose(camera: () -> Unit, gallery: () -> Unit) {
        // context!! assumes the fragment is attached, which holds for the click listeners that
        // call this.
        AlertDialog.Builder(context!!)
                .setItems(arrayOf(getString(R.string.CAMERA), getString(R.string.GALLERY))) { _, which ->
                    if (which == 0) camera() else gallery()
                }
                .show()
    }

    /**
     * Uses only the first web url the text contains.
     */
    private fun requestOpenGraph() {
        val text = textView.text.toString()
        val matcher = Patterns.WEB_URL.matcher(text)
        if (!matcher.find()) return
        var url = matcher.group()
        if (!url.startsWith("http")) url = "http://$url"
        // No request goes out for a closed url or for the one already previewed.
        if (url == dismissedUrl || url == openGraph?.url) return
        presenter.requestOpenGraph(url)
    }

    override fun onOpenGraphReceived(url: String, openGraph: OpenGraph) {
        // Stores the requested url in the preview, in place of the page's own, so the comparisons
        // in requestOpenGraph match it.
        this.openGraph = openGraph.copy(url = url)
        // A result can arrive after the view is destroyed. The state is kept, and the next view
        // draws it in onViewCreated.
        if (view != null) showOpenGraph()
    }

    override fun onAttachmentUploaded(attachment: ServerAttachment) {
        // One upload answered. If others are still running, the spinner stays and posting stays
        // disabled.
        pendingUploads--
        attachments.add(attachment)
        if (view != null) {
            showProgress(pendingUploads > 0)
            showAttachments()
        }
    }

    override fun onPostSaved() {
        showToast(context!!, if (editedFeed == null) R.string.POST_WAS_PUBLISHED else R.string.POST_WAS_EDITED, ToastType.SUCCESS)
        activity?.hideKeyboard()
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // Any error, whether from an upload, a post or an edit, zeroes the count and re-enables
        // the post button.
        pendingUploads = 0
        showProgress(false)
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    private fun savePost() {
        val text = textView.text.toString().trim()
        // A post needs text or at least one attachment. Text made only of whitespace counts as
        // empty after trim.
        if (text.isEmpty() && attachments.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_POST, ToastType.INFO)
            return
        }
        // Returns silently while uploads run; showProgress has already disabled the button then.
        if (pendingUploads > 0) return
        showProgress(true)
        val feed = editedFeed
        // toList copies the attachments into the model. An edit keeps the post's id and title and
        // replaces its text, preview and attachments.
        if (feed == null) presenter.postFeed(NewFeedModel(null, text, openGraph, attachments.toList()))
        else presenter.editFeed(EditFeedModel(feed.id, feed.title, text, openGraph, attachments.toList()))
    }

    private fun showProgress(show: Boolean) {
        progress.setVisible(show)
        // Disabling the button while busy blocks a second save, and a save during uploads.
        postButton.isEnabled = !show
    }

    private fun showOpenGraph() {
        ogView.setVisible(openGraph != null)
        openGraph?.let { ogView.bindModel(it) }
    }

    /** One thumbnail per attachment; a tap on it removes the attachment. */
    private fun showAttachments() {
        // Rebuilds every thumbnail on each change, so it is called after any add or remove.
        attachmentsContainer.removeAllViews()
        attachmentsContainer.setVisible(attachments.isNotEmpty())
        val size = resources.getDimensionPixelSize(R.dimen.new_post_attachment_size)
        attachments.forEach { attachment ->
            val image = ImageView(context)
            // Square thumbnails with an end margin of an eighth of their side. For example, a 64
            // px side gives 8 px gaps.
            image.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 }
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Videos show their server thumbnail; images show the uploaded file itself.
            val imageName = if (attachment.type == ServerAttachmentType.VIDEO) attachment.thumbnail else attachment.fileName
            menuController.imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)
            image.setOnClickListener {
                // Only drops the attachment from the list that savePost sends.
                attachments.remove(attachment)
                showAttachments()
            }
            attachmentsContainer.addView(image)
        }
    }

    companion object {
        val TAG: String = BaseNewPostFragment::class.java.simpleName
        /**
         * Milliseconds the text must stay unchanged before the link lookup runs.
         */
        private const val OG_REQUEST_DELAY = 800L
        /**
         * Protected so subclass factories can store the edited post under this key.
         */
        @JvmStatic protected val FEED_EXTRA = "FEED_EXTRA"
        private const val ATTACHMENTS_STATE = "ATTACHMENTS_STATE"
        private const val OPEN_GRAPH_STATE = "OPEN_GRAPH_STATE"
        private const val DISMISSED_URL_STATE = "DISMISSED_URL_STATE"
    }
}
