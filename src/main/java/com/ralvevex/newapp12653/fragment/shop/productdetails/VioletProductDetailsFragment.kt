/*
 * Shows one product's details with its photos in a swipeable card stack, plus a page indicator,
 * description, category, proposal count and an options picker card. onViewCreated builds the photo
 * adapter and wires it to the stack before handing over to the base class. When the base class
 * reports the product, onProductReceived fills the adapter and the text views, then builds the
 * indicator from the filled adapter. The card listener then keeps the indicator in step with drags
 * and swipes, and a card click opens the full-screen gallery.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.newapp12653.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.newapp12653.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.newapp12653.util.extension.isEmptyOrNullCollection
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.DrawablePagerNavigator
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import kotlinx.android.synthetic.main.fragment_product_details_violet.*

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    // Assigned in setupCardStackView; resetStackView, onProductReceived and the card listener all
    // read it, so none of them may run before onViewCreated.
    private lateinit var adapter: VioletProductPhotoAdapter

    override var isPickerVisible: Boolean = false

    // Resolved on first access and then cached; context!! throws if that first access happens
    // while the fragment is detached.
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed) }

    companion object {

        val TAG = VioletProductDetailsFragment::class.java.simpleName!!

        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            // The product id travels in the arguments bundle built by the base class.
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the adapter and stack wiring already exist for
        // anything the base class does during that call.
        setupCardStackView()

        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Tints the add-to-cart button background with the menu controller's brand colour.
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        stackView.setAdapter(adapter)
        stackView.setCardEventListener(cardEventListener)
    }

    // Setting the same adapter again makes the stack start over from the first card.
    fun resetStackView() {
        stackView.setAdapter(adapter)
    }

    // Left empty because the indicator position follows the card stack's own events.
    override fun setCurrentItem(position: Int) { }

    // The toolbar always shows the product's category name, and the passed title is not used.
    override fun setTitle(title: String) {
        toolbar.title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        addProductPhotos()
        setupProductDetailsText()
        categoryNameTv.text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        // mutate() gives this drawable its own state, so the grey tint does not carry over to
        // other uses of the same resource.
        val indicatorDrawable = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)!!.mutate()
        DrawableCompat.wrap(indicatorDrawable).let {
            DrawableCompat.setTint(it, ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        }
        indicator.let {
            // Built after addProductPhotos, so the item count includes the photos just added and
            // the position matches the current top card.
            val indicatorNavigator = DrawablePagerNavigator(indicator.context!!, indicatorDrawable).also {
                it.setItemsCount(adapter.count)
                it.setPosition(stackView.topIndex)
            }
            it.setNavigator(indicatorNavigator)
            // The navigator is synced once the indicator has been laid out.
            indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        }
    }

    private fun initOptionsPickerCard() {
        // The card is shown only when the product has a dimension to choose and is in stock.
        val shouldShow = productModel.hasAnyDimension && !productModel.isOutOfStock()
        chooseOptionsCardView.setVisible(shouldShow)
        chooseOptionsCardView.setOnClickListener { itemPickerView.showPicker(childFragmentManager) }
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (!additionalProducts.isEmptyOrNullCollection() || !productsForSet.isEmptyOrNullCollection()) {
            // Products for a set take priority over additional products: 3 set items and 5
            // additional give 3, and no set items with 5 additional give 5. When both are empty or
            // null, the text is left unchanged.
            val proposalCount = if (productsForSet.isEmptyOrNullCollection()) additionalProducts!!.size else productsForSet!!.size
            recomendedProductsCountTv.text = getString(R.string.PROPOSAL_COUNT, proposalCount, resources.getQuantityText(R.plurals.ITEM_ARROW, proposalCount))
        }
    }

    private fun setupProductDetailsText() {
        val descriptions: List<Description>? = productModel.descriptions
        // A null or empty list hides both the text and its label.
        if (descriptions == null || descriptions.isEmpty()) {
            descriptionExpandableTv.setVisible(false)
            descriptionLabel.setVisible(false)
        } else {
            descriptionExpandableTv.text = productModel.listFormattedDescription()
        }
    }

    private fun addProductPhotos() {
        val productFiles = productModel.files
        adapter.addAll(productFiles)
        // With one photo the stack cannot be swiped and the indicator is hidden. With zero photos
        // the placeholder is also shown.
        stackView.setSwipeEnabled(productFiles.size > 1)
        indicator.setVisible(productFiles.size > 1)
        productPhotoPlaceholder.setVisible(productFiles.size == 0)
    }

    override val layoutId: Int = R.layout.fragment_product_details_violet

    override val menuLayoutId: Int = R.menu.menu_blueberry_cart

    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener removes itself, so the sync runs only after the first layout pass.
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (indicator.navigator as DrawablePagerNavigator).syncUi()
        }
    }

    private val cardEventListener = object : CardStackView.CardEventListener {

        override fun onCardDragging(percentX: Float, percentY: Float) {
            // The larger absolute offset is used as page progress, so percentX -0.4 and percentY
            // 0.1 report 0.4.
            val progress = Math.max(Math.abs(percentX), Math.abs(percentY))
            indicator.onPageScrolled(stackView.topIndex, progress, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            // With 3 photos lastCard is 2, so swiping away the third card gives a topIndex of 3,
            // which is past the end.
            val currentCard = stackView.topIndex
            val lastCard = adapter.count - 1
            indicator.onPageSelected(currentCard)
            // Swiped past the last photo: start the stack over
            if (currentCard > lastCard) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            // After an undo, the indicator is set back to the top card.
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            // A drag released without a swipe leaves the same top card, so the indicator is set
            // back to it.
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            // getView may return null, in which case a null image view is passed along with the
            // full file list and the clicked index.
            val view: View? = adapter.getView(index)
            menuController.navigationController.goFullScreenGallery(view?.findViewById<ImageView>(R.id.productPhotoIv), productModel.files, index)
        }
    }
}
