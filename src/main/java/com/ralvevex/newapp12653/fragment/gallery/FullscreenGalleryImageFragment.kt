/*
 * Shows one image full screen in a zoomable TouchImageView, fetched through the image downloader
 * that the host activity provides when cast to BaseContract. newInstance stores the link in the
 * arguments bundle, and onCreate reads it back. onAttach stores the contract, and onViewCreated
 * then passes the view, the link and a black placeholder to the downloader. When the page stops
 * being visible to the user, its zoom is reset.
 */
package com.ralvevex.newapp12653.fragment.gallery

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.view.TouchImageView
import kotlin.jvm.JvmStatic
import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onAttach, which runs before onViewCreated uses it to start the download.
     */
    private lateinit var baseContract: BaseContract

    private lateinit var imageLink: String

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        baseContract = activity!!.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments!!.apply {
            // The !! assertions mean a fragment made without newInstance, with no arguments or no
            // link, fails here.
            imageLink = getString(IMAGE_LINK_EXTRA)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)!!
    }

    /**
     * This can be called before the view exists, so view may be null and then nothing is reset.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val touchImageView = view?.findViewById<TouchImageView?>(R.id.touchImage)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage $touchImageView")
        // Zoom is reset only when the page is hidden, so a page swiped away and back shows the
        // image unzoomed.
        if (isVisibleToUser == false) {
            touchImageView?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the layout just inflated by onCreateView, the same object as the view
        // parameter here.
        baseContract.getImageDownloader().downloadArtyGeekImage(this.view!!.findViewById<TouchImageView>(R.id.touchImage)!!, imageLink, R.drawable.image_placeholder_black)
    }

    companion object {
        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String) = FullscreenGalleryImageFragment().apply {
            arguments = Bundle().apply {
                putString(IMAGE_LINK_EXTRA, imageLink)
            }
        }
    }
}
