/*
 * A concrete category screen that supplies the blueberry layout and cart menu resources to the
 * base fragment. After the base has set up the view, it styles the toolbar and status bar. On
 * every resume it sets the toolbar title from toolbarTitle, so the title follows the current
 * parent category and menu config.
 */
package com.ralvevex.newapp12653.fragment.shop.category

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        /**
         * Stores the parent in the arguments through getArgumentsBundle. JvmOverloads gives Java
         * callers a no-argument overload for the root level.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            val fragment = BlueberryShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun getLayoutId() = R.layout.fragment_shop_categories_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = this.view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // The toolbar is looked up again because the view must exist here, which is true between
        // onViewCreated and onDestroyView.
        val toolbar = this.view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = toolbarTitle()
    }
}
