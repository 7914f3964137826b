package com.ralvevex.newapp12653.util

import android.graphics.Color
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.view.BrandPlaceholderView
import com.ralvevex.newapp12653.view.substance.SubstanceToolbarLayout

/** Hands the toolbar to the activity, which makes it the action bar with the drawer toggle. */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.initActionBar(toolbar)
}

/** Collapsing toolbar in the brand colour, white titles. */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    collapsingToolbarLayout.setContentScrimColor(menuController.brandColor)
    collapsingToolbarLayout.setStatusBarScrimColor(menuController.brandColor)
    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
    collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE)
    toolbar.setTitleTextColor(Color.WHITE)
    initActionBar(menuController, toolbar)
}

/** Flat toolbar and status bar background in the brand colour. */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View?) {
    toolbar.setBackgroundColor(menuController.brandColor)
    toolbar.setTitleTextColor(Color.WHITE)
    statusBar?.setBackgroundColor(menuController.brandColor)
    initActionBar(menuController, toolbar)
}

/**
 * Substance toolbar: the brand gradient behind the layout's own transparent toolbar, whose collapsing bar draws the
 * title. A screen whose base binds a toolbar of another id keeps that one hidden.
 */
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) {
    substanceToolbar.setBackgroundGradient(menuController.brandGradient)
    val barToolbar = substanceToolbar.findViewById<Toolbar>(R.id.toolbar)
    barToolbar.setTitleTextColor(Color.WHITE)
    initActionBar(menuController, barToolbar)
}

/** Shows the app's brand logo in the placeholder, tinted with the brand colour. */
fun initLogo(placeholder: BrandPlaceholderView, menuController: MenuController) {
    placeholder.setColor(menuController.brandColor)
    menuController.imageDownloader.downloadArtyGeekImage(placeholder.logoView,
            menuController.appConfigStorage.appBrand.imageName, placeholder.defaultLogoId)
}
