/*
 * Shows the user's wish list as a paged list built on the shared history-list base, which calls
 * requestPage, createViewHolder and bindViewHolder. Removal goes through the event bus: the row's
 * button posts WishDeleteEvent, the subscribed fragment hands the wish to the presenter, and the
 * presenter's onWishDeleted callback removes the row by its id. Loaded pages and errors pass
 * straight to the base's onPageReceived and onRequestError.
 */
package com.ralvevex.newapp12653.fragment.history.mywishlist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.history.BaseMyHistoryListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.newapp12653.model.history.WishModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.productPicture
import com.ralvevex.newapp12653.util.extension.android.inflate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile tab with the wished products. A product opens its details; its remove button posts
 * WishDeleteEvent, which removes it from the wish list.
 */
class MyWishListFragment : BaseMyHistoryListFragment<WishModel, MyWishListFragment.WishViewHolder>(), MyWishListContract.View {

    companion object {
        fun newInstance() = MyWishListFragment()
    }

    /**
     * Created in initPresenter; calling getPresenter or requestPage before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyWishListContract.Presenter

    override fun getPresenter(): MyWishListContract.Presenter = presenter

    override fun initPresenter() {
        presenter = MyWishListPresenter(this, menuController)
    }

    override fun requestPage(isPagination: Boolean) = presenter.requestWishList(isPagination)

    /**
     * Rows are matched by the wish's own id, not by the product id that deletion sends.
     */
    override fun itemId(item: WishModel): Any = item.id

    override fun onWishListRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) =
            onPageReceived(response, isPagination)

    override fun onWishDeleted(wish: WishModel) = onItemRemoved(wish)

    override fun showErrorToast(errorId: Int?, errorMsg: String?) = onRequestError(errorId, errorMsg)

    /**
     * Runs on the main thread, and only while this fragment is registered with the default bus.
     * The row stays in the list until the presenter reports a successful deletion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteReceived(event: WishDeleteEvent) = presenter.requestDeleteWish(event.wish)

    override fun createViewHolder(parent: ViewGroup, viewType: Int) = WishViewHolder(parent.inflate(R.layout.item_my_wish))

    override fun bindViewHolder(holder: WishViewHolder, item: WishModel) = holder.bind(item)

    inner class WishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val photoIv = itemView.findViewById<ImageView>(R.id.wish_photo)
        private val nameTv = itemView.findViewById<TextView>(R.id.wish_name)
        private val removeIv = itemView.findViewById<ImageView>(R.id.wish_remove)

        // Listeners are set anew on every bind, so a recycled holder acts on the wish it currently
        // shows.
        fun bind(wish: WishModel) {
            nameTv.text = wish.product.name
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, wish.product.productPicture(), R.drawable.image_placeholder)
            itemView.setOnClickListener { menuController.navigationController.goProductDetails(wish.product.id) }
            removeIv.setOnClickListener { EventBus.getDefault().post(WishDeleteEvent(wish)) }
        }
    }
}
