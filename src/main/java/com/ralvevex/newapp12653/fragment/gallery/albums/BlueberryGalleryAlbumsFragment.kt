/*
 * Concrete album list that uses its own layout and a status bar view, which is styled together
 * with the toolbar using the menuController colours. The base class inflates getLayoutId in
 * onCreateView and calls initToolbar from onViewCreated.
 */
package com.ralvevex.newapp12653.fragment.gallery.albums

import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import kotlin.jvm.JvmStatic

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val statusBar: View by view(R.id.status_bar)

    /**
     * Called from the base onViewCreated, after onAttach has set menuController.
     */
    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_blueberry

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment {
            return BlueberryGalleryAlbumsFragment()
        }
    }
}
