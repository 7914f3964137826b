/*
 * Stores the popup list given by updatePopups and shows popups as AlertDialogs. runPopupIfNeed
 * picks the popups tied to a menu section and checkAnyTrigger those without one; both go through
 * show(). shownIds, shared by both paths, keeps an id from showing twice. updatePopups must come
 * before the triggers, since until then the list is empty and nothing appears.
 */
package com.ralvevex.newapp12653.util.popup

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.AppPopup
import com.ralvevex.newapp12653.model.settings.NavigationItem

/**
 * The app's configured popups: one with a section is shown when that section opens, one without
 * at the start of the menu; each at most once while this service lives.
 */
class PopupService(private val activity: Activity, private val menuController: MenuController) {

    /**
     * Replaced wholesale by updatePopups; ids already in shownIds stay suppressed even in a new
     * list.
     */
    private var popups: List<AppPopup> = emptyList()
    /**
     * Ids of popups already shown; never cleared.
     */
    private val shownIds = HashSet<Int>()

    fun updatePopups(popups: List<AppPopup>) {
        this.popups = popups
    }

    fun runPopupIfNeed(type: NavigationItem.MenuType) {
        show(popups.filter { it.section == type })
    }

    fun checkAnyTrigger() {
        show(popups.filter { it.section == null })
    }

    private fun show(candidates: List<AppPopup>) {
        if (activity.isFinishing) return
        // HashSet.add returns false for an id already present, so this filter both skips and marks
        // in one step; two popups with the same id in one list show only the first. A finishing
        // activity returns before marking, so its popups can still show later.
        candidates.filter { shownIds.add(it.id) }.forEach { popup ->
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(popup.title)
            builder.setMessage(popup.text)
            builder.setPositiveButton(R.string.OK, null)
            // An image view is added only for a non-empty image name; adjustViewBounds keeps the
            // picture's aspect ratio when it is scaled.
            if (!popup.imageName.isNullOrEmpty()) {
                val image = ImageView(activity).apply { adjustViewBounds = true }
                menuController.imageDownloader.downloadArtyGeekImage(image, popup.imageName)
                builder.setView(image)
            }
            // The button is looked up after show(), since the dialog builds its buttons only when
            // shown, and is tinted with the brand colour.
            builder.show().getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(menuController.brandColor)
        }
    }
}
