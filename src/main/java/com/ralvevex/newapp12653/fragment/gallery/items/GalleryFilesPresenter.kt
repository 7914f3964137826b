/*
 * Forwards gallery file requests to the repository taken from the menu controller and sends the
 * responses to the view. It also produces random-height cell sizes for staggered layouts.
 */
package com.ralvevex.newapp12653.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.MenuConfigStorage
import com.ralvevex.newapp12653.component.network.repository.GalleryRepository
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.gallery.albumfile.AlbumFile
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.util.randomPxSize

class GalleryFilesPresenter(private val view: GalleryFilesContract.View, menuController: MenuController) : GalleryFilesContract.Presenter() {

    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    /**
     * The job inherited from BasePresenter goes along with the request. isPagination is captured
     * in the success lambda, so the view can tell a next page from a fresh load.
     */
    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumItems(
                albumId, id, count, job,
                { response -> view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination)},
                view::onRequestError )
    }

    /**
     * Same as requestAlbumItems but covers all albums, so no album id is sent.
     */
    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(
                id, count, job,
                { response -> view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination) },
                view::onRequestError
        )
    }

    /**
     * Throws if the menu config holds no title for a GALLERY navigation item.
     */
    override fun serverTitle(): String {
        return menuConfigStorage
                .findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)!!
    }

    override fun generateStaggeredItemSizes(resources: Resources,
                                            count: Int,
                                            itemWidth: Int): List<ViewGroup.LayoutParams> {

        val result: MutableList<ViewGroup.LayoutParams> = mutableListOf()
        for (i in 0 until count) {
            // Each cell gets its own height from randomPxSize between the bounds 85 and 180, while
            // the width is shared. With count 3 and itemWidth 360, the result is three params of
            // width 360 with differing heights, and a count of 0 gives an empty list.
            val height = randomPxSize(resources, 85, 180)

            result.add(ViewGroup.LayoutParams(itemWidth, height))
        }
        return result
    }
}
