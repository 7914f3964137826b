/*
 * Keeps comments in one list where index 0 is the newest and the end holds the oldest loaded.
 * Older pages are appended with addLast, and a newly posted comment goes in front with addFirst.
 * The adapter also tracks which comment is being edited: updateEditingComment sets it, and edit
 * clears it while writing the new text. Each bind decides whether the signed-in client owns the
 * comment and shows the controls. Edit and delete taps are only posted as EventBus events; the
 * change itself comes back through edit or delete.
 */
package com.ralvevex.newapp12653.recycler.adapter.comment

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.account.OwnerType
import com.ralvevex.newapp12653.model.comment.commentmodel.CommentModel
import com.ralvevex.newapp12653.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.newapp12653.model.eventbus.feed.CommentEditEvent
import com.ralvevex.newapp12653.util.extension.android.setVisible
import org.greenrobot.eventbus.EventBus

/**
 * Comments, newest first (position 0); the list is drawn reversed, so the newest sits at the
 * bottom. The signed-in client's own comments offer edit and delete, sent as events.
 */
abstract class BaseCommentAdapter(protected val menuController: MenuController)
    : RecyclerView.Adapter<BaseCommentAdapter.CommentViewHolder>() {

    private val comments = mutableListOf<CommentModel>()
    /**
     * Id of the comment in edit mode, or null; its row is drawn activated and hides its edit
     * button.
     */
    private var editingCommentId: Int? = null

    @get:LayoutRes
    protected abstract val itemLayoutId: Int

    /** Id of the oldest loaded comment, the cursor of the next page. */
    val lastCommentId: Int?
        get() = comments.lastOrNull()?.id

    fun updateList(list: List<CommentModel>) {
        comments.clear()
        comments.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Notifies only the appended range, so existing rows are not rebound; e.g. 20 loaded plus 10
     * older ones inserts positions 20 to 29.
     */
    fun addLast(list: List<CommentModel>) {
        val start = comments.size
        comments.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun addFirst(comment: CommentModel) {
        comments.add(0, comment)
        notifyItemInserted(0)
    }

    /**
     * Matches by id, not by position. Edit mode ends even when the id is not found, and every row
     * is redrawn so the edit highlight goes away.
     */
    fun edit(id: Int, text: String) {
        val index = comments.indexOfFirst { it.id == id }
        editingCommentId = null
        if (index >= 0) comments[index].text = text
        notifyDataSetChanged()
    }

    /**
     * Removes by id, so a stale position does not matter; a comment that is not in the list is
     * ignored.
     */
    fun delete(comment: CommentModel) {
        val index = comments.indexOfFirst { it.id == comment.id }
        if (index >= 0) {
            comments.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateEditingComment(id: Int) {
        editingCommentId = id
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder =
            CommentViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = comments[position]
        holder.name.text = comment.owner?.userName
        holder.text.text = comment.text
        holder.date.text = comment.createdOn
        menuController.imageDownloader.downloadArtyGeekImage(holder.photo, comment.owner?.imageName, R.drawable.image_placeholder)
        val userId = menuController.loggedUserId
        // Ownership needs a signed-in user, a client-owned comment and a matching owner id; a
        // comment of another owner type with the same numeric id does not count.
        val isMine = userId != null && comment.ownerType == OwnerType.CLIENT && comment.owner?.id == userId
        // While a comment is being edited, its own edit button is hidden but delete stays visible.
        holder.edit.setVisible(isMine && editingCommentId != comment.id)
        holder.delete.setVisible(isMine)
        holder.itemView.isActivated = editingCommentId == comment.id
        // Both listeners capture the comment bound to this row, so each posted event carries the
        // comment the row showed at bind time.
        holder.edit.setOnClickListener { EventBus.getDefault().post(CommentEditEvent(comment)) }
        holder.delete.setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(comment)) }
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: ImageView = itemView.findViewById(R.id.comment_user_photo)
        val name: TextView = itemView.findViewById(R.id.comment_user_name)
        val date: TextView = itemView.findViewById(R.id.comment_date)
        val text: TextView = itemView.findViewById(R.id.comment_text)
        val edit: View = itemView.findViewById(R.id.comment_edit)
        val delete: View = itemView.findViewById(R.id.comment_delete)
    }
}
