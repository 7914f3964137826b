/*
 * Fetches gallery albums one page at a time and keeps the id of the last album received, so a
 * pagination call with no id carries on from there; it also looks up the gallery menu title.
 */
package com.ralvevex.newapp12653.fragment.gallery.albums

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.NavigationItem

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                             menuController: MenuController) : GalleryAlbumsContract.Presenter() {

    private val galleryRepository = menuController.galleryRepository
    private val menuConfigStorage = menuController.menuConfigStorage
    private var lastAlbumId: Int? = null

    override fun requestAlbumPaginationInfo(id: Int?, isPagination: Boolean) {
        // For example, isPagination true with a null id and lastAlbumId 42 asks from 42. A
        // non-pagination call passes id unchanged.
        val cursor = if (isPagination) id ?: lastAlbumId else id
        galleryRepository.getGalleryAlbums(cursor, null, job, { response ->
            if (!isPagination) lastAlbumId = null
            response.data.lastOrNull()?.let { lastAlbumId = it.id }
            view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
        }, view::onAlbumsPaginationInfoRequestError)
    }

    override fun serverTitle(): String? =
            menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
}
