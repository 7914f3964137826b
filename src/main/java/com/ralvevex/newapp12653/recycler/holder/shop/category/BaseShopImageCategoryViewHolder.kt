/*
 * Adds a preview image to the category row. After the base bind sets the title, the image named by
 * the category is loaded into the preview view through the menu controller's image downloader,
 * with a drawable chosen by the subclass as its placeholder.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.category

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View,
                                               menuController: MenuController)
    : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    override fun bind(category: ShopCategoryModel) {
        // The base bind runs first, so the category and title are set before the image load
        // starts.
        super.bind(category)

        menuController.imageDownloader
                .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName, getPlaceholderDrawable(), categoryPreviewImage)
    }

    /**
     * Each subclass returns the drawable resource that is passed to the downloader as the
     * placeholder.
     */
    @DrawableRes
    abstract fun getPlaceholderDrawable(): Int
}
