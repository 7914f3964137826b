package com.ralvevex.newapp12653.model.settings.menu

import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import android.graphics.Color

/**
 * GET Config/Menu. color is the brand colour as "#RRGGBB"; gradient is used by the Substance look.
 */
data class MenuConfig(val menuType: MenuType,
                      val navigationItems: List<NavigationItem>,
                      val color: String,
                      val gradient: BrandGradient?,
                      val isProfileAvailable: Boolean) {

    fun parsedColor(): Int = Color.parseColor(color)
}
