/*
 * Shows product details in the substance style on top of BaseProductDetailsFragment. onViewCreated
 * styles the toolbar, button, container and badge from menuController's brand gradient and color,
 * then wires click handlers. onProductReceived, which runs once the product model is loaded, fills
 * the photo area and hides the dimension picker and description container when they do not apply.
 * Clicks hand off to menuController.navigationController for the gallery and description screens,
 * or open the item picker. The title and current-item hooks are left empty, so neither one changes
 * the layout.
 */
package com.ralvevex.newapp12653.fragment.shop.productdetails

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.newapp12653.model.adapter.ToServerAttachmentConverter
import com.ralvevex.newapp12653.model.settings.brandgradient.colors
import com.ralvevex.newapp12653.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.initSubstanceToolbar
import com.ralvevex.newapp12653.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_product_details_substance

    override val menuLayoutId: Int
        get() = R.menu.menu_substance_cart

    override val wishIcon by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    override val wishPressedIcon by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    private var pickerVisible = false

    override val isPickerVisible get() = pickerVisible

    // No title is set; the toolbar title is cleared in onViewCreated instead.
    override fun setTitle(title: String) { }

    override fun setCurrentItem(position: Int) { }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        itemPickerView.setTitleVisibility(false)
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // Uses the first gradient color as the container's stroke color, so the gradient must have
        // at least one color.
        productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])
        substanceToolbar.setTitleDisable()
        toolbar.title = null
        discountBadgeTv.setBackgroundColor(menuController.brandColor)
        initClickListener()
    }

    private fun initClickListener() {
        productPhotoCv.setOnClickListener { onPhotoClicked() }
        optionsLabel.setOnClickListener { onPickerClicked() }
        filterImageIv.setOnClickListener { onPickerClicked() }
        productDetailsContainer.setOnClickListener {
            val descriptions = productModel.descriptions
            // The container is only made visible when descriptions is non-null and non-empty,
            // which keeps this non-null assertion from being reached with null through a visible
            // container.
            menuController.navigationController.goAboutProduct(descriptions!!)
        }
    }

    private fun onPhotoClicked() {
        // With no files the click does nothing; otherwise the gallery opens at the first file.
        productModel.files.takeIf { it.isNotEmpty() }?.let {
            menuController.navigationController.goFullScreenGallery(productPhotoIv, it, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()
        // The picker container is hidden when there are no dimensions or the product model is out
        // of stock; nothing here shows it again.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.setVisible(false)
        }
        // Visible only when descriptions exist, are non-empty, and the fragment's isOutOfStock()
        // is false.
        productDetailsContainer.setVisible(productModel.descriptions?.isNotEmpty() == true && !isOutOfStock())
    }

    private fun initProductPhotos() {
        val serverAttachments = ToServerAttachmentConverter().convert(productModel.files)
        // For example, three attachments go to the collage; one attachment hides the collage and
        // downloads its fileName into the single photo view; none shows the placeholder fitted to
        // the center.
        val isMoreThanOneAttachment = serverAttachments.size > 1
        // Several photos go to the collage, otherwise a single photo or placeholder is shown
        serverAttachments.takeIf { isMoreThanOneAttachment }?.let { attachments ->
            substanceCollageView.apply {
                setMenuController(menuController)
                setAttachments(attachments)
            }
        } ?: run {
            substanceCollageView.setVisible(false)
            productPhotoCv.setVisible(true)
            if (serverAttachments.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(productPhotoIv,
                        serverAttachments.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                productPhotoIv.apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_substance_placeholder))
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(productId: Int): SubstanceProductDetailsFragment {
            val fragment = SubstanceProductDetailsFragment()
            // The argument bundle for the product id comes from the base fragment's
            // getArgumentsBundle.
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }
}
