/*
 * Creates one JavaScript-enabled WebView filling this frame on the first setupWebView call and
 * reuses it afterwards. It then loads the given link once embedUrl has rewritten it into the
 * host's player link.
 */
package com.ralvevex.newapp12653.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.ralvevex.newapp12653.model.file.ServerAttachmentType

/**
 * Plays a video hosted on YouTube or Youku in its embedded web player.
 */
class VideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String?, hostingType: ServerAttachmentType) {
        val web = webView ?: WebView(context).also {
            it.settings.javaScriptEnabled = true
            it.webChromeClient = WebChromeClient()
            it.webViewClient = WebViewClient()
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView = it
        }
        // A null url still leaves the web view created, but nothing is loaded.
        url ?: return
        web.loadUrl(embedUrl(url, hostingType))
    }

    /** Turns a watch link into the player link of its host; other links are loaded as they are. */
    private fun embedUrl(url: String, hostingType: ServerAttachmentType): String {
        val uri = Uri.parse(url)
        return when (hostingType) {
            ServerAttachmentType.YOUTUBE -> {
                // The id is the v query parameter, or else the last path segment, so a short link
                // ending in abc gives abc. A link that already holds /embed/ is kept as it is.
                val id = uri.getQueryParameter("v") ?: uri.lastPathSegment
                if (url.contains("/embed/") || id == null) url else "https://www.youtube.com/embed/$id"
            }
            ServerAttachmentType.YOUKU -> {
                // The group stops at a dot, an equals sign or a slash, so a segment id_abc.html
                // yields abc.
                val id = Regex("id_([^.=/]+)").find(url)?.groupValues?.get(1)
                if (id == null) url else "https://player.youku.com/embed/$id"
            }
            else -> url
        }
    }
}
