/*
 * Loads one addon page through the repository taken from the menu controller and sends share
 * emails the same way, sending every result or error back to the view.
 */
package com.ralvevex.newapp12653.fragment.addon

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.AddonRepository
import com.ralvevex.newapp12653.model.addon.AppPageModel
import com.ralvevex.newapp12653.model.addon.PageEmailModel
import timber.log.Timber

class AddonPresenter(
    private val view: AddonContract.View,
    private val menuController: MenuController,
    private val pageId: Int
) : AddonContract.Presenter() {

    /**
     * Set only after a successful load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appPage: AppPageModel

    private val addonRepository: AddonRepository

    init {
        addonRepository = menuController.addonRepository
    }

    override fun requestAppPages() {
        Timber.d("requestAppPages")

        // The page is stored before the view is told, so it is already set while
        // onAddonRequestSuccess runs; errors go straight to the view.
        addonRepository.getAppPages(pageId, job, {
            appPage = it
            view.onAddonRequestSuccess(it)
        }, view::onAddonRequestError)
    }

    override fun getTitle(pageId: Int): String {
        // Looks up by the argument, not by this presenter's own pageId, which the parameter
        // shadows.
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, job, view::onSharePageSuccess, view::onSharePageFail)
    }
}
