/*
 * Shows the users who liked one post. newInstance puts the post id in the arguments. onViewCreated
 * shows the spinner and asks the presenter, whose callbacks either replace the shared likes list
 * and refresh the adapter, or show an error toast. The inner adapter reads that same list
 * directly, so every change to it must be followed by a notify call. After any answer, the empty
 * text is shown exactly when the list holds no rows.
 */
package com.ralvevex.newapp12653.fragment.feed.likes

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.feed.LikeModel
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.model.feed.isClient
import com.ralvevex.newapp12653.util.extension.model.feed.ownerId
import com.ralvevex.newapp12653.util.extension.model.feed.ownerImageName
import com.ralvevex.newapp12653.util.extension.model.feed.ownerName
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.toast.showErrorToast

/**
 * Who liked a post: photo and name of each; a tap on a client opens their profile.
 */
class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    /**
     * Set in onAttach from the host activity and also given to the presenter as its BaseContract.
     * Rows use it for image loading and profile navigation.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: FeedLikesContract.Presenter
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val statusBar: View by view(R.id.statusBar)
    private val recycler: RecyclerView by view(R.id.recycler)
    private val progress: View by view(R.id.pb_loading)
    private val emptyText: View by view(R.id.empty_text)
    /**
     * Backing list read by the adapter. Each response replaces its contents, so repeated requests
     * never duplicate rows.
     */
    private val likes = mutableListOf<LikeModel>()

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // activity!! throws when attached without an activity. The presenter is created here,
        // before onViewCreated calls requestLikes on it.
        menuController = activity!!.castActivity(MenuController::class.java)
        presenter = FeedLikesPresenter(this, menuController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_feed_likes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        toolbar.title = getString(R.string.LIKES)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = LikesAdapter()
        emptyText.setVisible(false)
        progress.setVisible(true)
        // arguments!! relies on the fragment being built by newInstance. Without FEED_ID_EXTRA,
        // getInt returns 0 and that id is requested.
        presenter.requestLikes(arguments!!.getInt(FEED_ID_EXTRA))
    }

    override fun onLikesReceived(likes: List<LikeModel>) {
        progress.setVisible(false)
        // Clear and addAll keep the same list instance, which the adapter reads through
        // getItemCount and onBindViewHolder.
        this.likes.clear()
        this.likes.addAll(likes)
        recycler.adapter?.notifyDataSetChanged()
        // Uses the received list. For example, a response with zero likes hides the spinner, draws
        // no rows and shows the empty text.
        emptyText.setVisible(likes.isEmpty())
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        progress.setVisible(false)
        // Rows from an earlier success stay. The empty text shows only if nothing was ever loaded.
        emptyText.setVisible(likes.isEmpty())
        // context is null once the fragment is detached, so the toast is skipped then.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    private inner class LikesAdapter : RecyclerView.Adapter<LikeHolder>() {
        override fun getItemCount() = likes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                LikeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_like, parent, false))

        override fun onBindViewHolder(holder: LikeHolder, position: Int) {
            val like = likes[position]
            holder.name.text = like.ownerName()
            // Loads the owner's photo into the row, with the user placeholder drawable as the
            // fallback.
            menuController.imageDownloader.downloadArtyGeekImage(holder.photo, like.ownerImageName(), R.drawable.placeholder_user_image)
            holder.itemView.setOnClickListener {
                // Only client owners open a profile, and an ownerId of -1 is skipped. Taps on any
                // other row do nothing.
                if (like.isClient && like.ownerId() != -1) menuController.navigationController.goProfile(like.ownerId())
            }
        }
    }

    private class LikeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: ImageView = itemView.findViewById(R.id.like_user_photo)
        val name: TextView = itemView.findViewById(R.id.like_user_name)
    }

    companion object {
        val TAG: String = FeedLikesFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        @JvmStatic
        fun newInstance(feedId: Int) = FeedLikesFragment().apply {
            // Keeping the id in the arguments lets it survive fragment recreation; onViewCreated
            // reads it back.
            arguments = Bundle().apply { putInt(FEED_ID_EXTRA, feedId) }
        }
    }
}
