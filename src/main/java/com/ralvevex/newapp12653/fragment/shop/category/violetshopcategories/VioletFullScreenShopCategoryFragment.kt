/*
 * A category screen in the violet look. The base shows the child categories, and this class adds
 * the styled toolbar and status bar and loads the parent category's picture, center-cropped, into
 * the header.
 */
package com.ralvevex.newapp12653.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

/**
 * Violet subcategories of one category, under a full-width picture of that category.
 */
class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment =
                VioletFullScreenShopCategoryFragment().apply {
                    // Arguments are built by the base from the given category.
                    arguments = getArgumentsBundle(category)
                }
    }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun getLayoutId() = R.layout.fragment_shop_category_fullscreen_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, view.findViewById(R.id.toolbar), view.findViewById(R.id.statusBar))
        // parentCategory is nullable here, so the image name passed on may be null.
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                parentCategory?.imageName, R.drawable.ic_blueberry_placeholder, view.findViewById<ImageView>(R.id.category_image_iv))
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume, after the base's onResume. The view exists between
        // onCreateView and onDestroyView, which covers onResume.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }
}
