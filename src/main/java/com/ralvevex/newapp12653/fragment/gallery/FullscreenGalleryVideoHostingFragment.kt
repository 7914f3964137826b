/*
 * Hosts a VideoHostingView that shows a video link in a web view. newInstance puts the URL and the
 * ServerAttachmentType into the arguments bundle. onViewCreated reads both back and passes them to
 * setupWebView once the layout exists.
 */
package com.ralvevex.newapp12653.fragment.gallery

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.view.VideoHostingView
import kotlin.jvm.JvmStatic

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments nothing is set up and the view stays as inflated.
        arguments?.apply {
            val url = getString(VIDEO_HOSTING_URL_EXTRA)
            // If the type is missing, null is cast to a non-null type and this line throws.
            val hostingType = getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
            this@FullscreenGalleryVideoHostingFragment.view!!.findViewById<VideoHostingView>(R.id.videoHostingView).setupWebView(url, hostingType)
        }
    }

    companion object {
        /**
         * The key text differs from the constant name, but put and get both use this constant, so
         * they match.
         */
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"

        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType) = FullscreenGalleryVideoHostingFragment().apply {
            arguments = Bundle().apply {
                putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            }
        }
    }
}
