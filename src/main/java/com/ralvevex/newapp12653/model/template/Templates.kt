/*
 * Picks one template object for each screen area of a look, and the look's fragments, rows and
 * resources are then created through these objects. All seven templates that depend on the look
 * are chosen together in init from menuType. Every one of them is a val assigned in every branch
 * of an exhaustive when over the enum. A new MenuType constant therefore needs its own branch, or
 * the properties are left unassigned and the class does not compile. privateLogin is set outside
 * that switch.
 */
package com.ralvevex.newapp12653.model.template

import com.ralvevex.newapp12653.model.settings.menu.MenuType
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryLoginTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryPrivateLoginTemplate
import com.ralvevex.newapp12653.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceLoginTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceMainTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.newapp12653.model.template.substance.SubstanceShopTemplate
import com.ralvevex.newapp12653.model.template.violet.VioletBookingTemplate
import com.ralvevex.newapp12653.model.template.violet.VioletFeedTemplate
import com.ralvevex.newapp12653.model.template.violet.VioletGalleryTemplate
import com.ralvevex.newapp12653.model.template.violet.VioletMenuTemplate
import com.ralvevex.newapp12653.model.template.violet.VioletShopTemplate

/**
 * The templates of one look (menu type, as MenuActivity.initDrawer picks the drawer). A look
 * without its own template of a kind uses the Blueberry one.
 */
class Templates(val menuType: MenuType) {
    /**
     * Each of these seven is assigned exactly once, in the init branch that matches menuType.
     */
    val main: AbstractMainTemplate
    val shop: AbstractShopTemplate
    val feed: AbstractFeedTemplate
    val gallery: AbstractGalleryTemplate
    val booking: AbstractBookingTemplate
    val menu: AbstractMenuTemplate
    val login: AbstractLoginTemplate
    /**
     * Set at its declaration, before init runs, so every look gets the Blueberry private-login
     * template.
     */
    val privateLogin: AbstractPrivateLoginTemplate = BlueberryPrivateLoginTemplate()

    init {
        when (menuType) {
            // ESSENTIAL uses the Blueberry template for all seven kinds.
            MenuType.ESSENTIAL -> {
                main = BlueberryMainTemplate(); shop = BlueberryShopTemplate(); feed = BlueberryFeedTemplate()
                gallery = BlueberryGalleryTemplate(); booking = BlueberryBookingTemplate()
                menu = BlueberryMenuTemplate(); login = BlueberryLoginTemplate()
            }
            // SUBSTANCE has its own template for each of the seven kinds.
            MenuType.SUBSTANCE -> {
                main = SubstanceMainTemplate(); shop = SubstanceShopTemplate(); feed = SubstanceFeedTemplate()
                gallery = SubstanceGalleryTemplate(); booking = SubstanceBookingTemplate()
                menu = SubstanceMenuTemplate(); login = SubstanceLoginTemplate()
            }
            // VIOLET_DREAMS has its own shop, feed, gallery, booking and menu templates. It reuses
            // Blueberry's main and login templates, so its information, account, history, events,
            // chat and sign-in screens are the ones ESSENTIAL shows.
            MenuType.VIOLET_DREAMS -> {
                main = BlueberryMainTemplate(); shop = VioletShopTemplate(); feed = VioletFeedTemplate()
                gallery = VioletGalleryTemplate(); booking = VioletBookingTemplate()
                menu = VioletMenuTemplate(); login = BlueberryLoginTemplate()
            }
        }
    }
}
