package com.ralvevex.newapp12653.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.TryAgainEvent
import com.ralvevex.newapp12653.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.newapp12653.model.history.WishModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.productPicture
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.showSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile tab with the wished products. A product opens its details; its remove button posts
 * WishDeleteEvent, which removes it from the wish list.
 */
class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    companion object {
        fun newInstance() = MyWishListFragment()
    }

    private val root: LinearLayout by view(R.id.root_scroll_content)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyWishListContract.Presenter
    private val adapter = WishAdapter()
    private var isLast = false
    private var isLoading = false

    override fun getLayoutResId() = R.layout.fragment_my_purchase_list

    override fun getPresenter(): MyWishListContract.Presenter = presenter

    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = requestWishes(true)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { requestWishes(false) }
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        presenter = MyWishListPresenter(this, menuController)
        requestWishes(false)
    }

    private fun requestWishes(isPagination: Boolean) {
        isLoading = true
        refreshLayout.isRefreshing = true
        presenter.requestWishList(isPagination)
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onWishListRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        adapter.update(response.data, isPagination)
        card.setVisible(adapter.itemCount != 0)
    }

    override fun onWishDeleted(wish: WishModel) {
        adapter.remove(wish)
        card.setVisible(adapter.itemCount != 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteReceived(event: WishDeleteEvent) = presenter.requestDeleteWish(event.wish)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) = requestWishes(false)

    private inner class WishAdapter : RecyclerView.Adapter<WishViewHolder>() {

        private val wishes = ArrayList<WishModel>()

        fun update(newWishes: List<WishModel>, isPagination: Boolean) {
            if (!isPagination) wishes.clear()
            wishes.addAll(newWishes)
            notifyDataSetChanged()
        }

        fun remove(wish: WishModel) {
            wishes.removeAll { it.id == wish.id }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WishViewHolder(parent.inflate(R.layout.item_my_wish))

        override fun onBindViewHolder(holder: WishViewHolder, position: Int) = holder.bind(wishes[position])

        override fun getItemCount() = wishes.size
    }

    private inner class WishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val photoIv = itemView.findViewById<ImageView>(R.id.wish_photo)
        private val nameTv = itemView.findViewById<TextView>(R.id.wish_name)
        private val removeIv = itemView.findViewById<ImageView>(R.id.wish_remove)

        fun bind(wish: WishModel) {
            nameTv.text = wish.product.name
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, wish.product.productPicture(), R.drawable.image_placeholder)
            itemView.setOnClickListener { menuController.navigationController.goProductDetails(wish.product.id) }
            removeIv.setOnClickListener { EventBus.getDefault().post(WishDeleteEvent(wish)) }
        }
    }
}
