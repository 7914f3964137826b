/*
 * Shows one social link as an icon tinted with the brand color. The icon is loaded through the
 * shared image downloader, and tapping it opens the link's URL.
 */
package com.ralvevex.newapp12653.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.model.about.SocialLink
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundShape
import com.ralvevex.newapp12653.util.openUrl

class ItemSocialLinkViewHolder(itemView: View, private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv = itemView.findViewById<ImageView>(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, socialLinkIv)
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)
        // The click handler captures the bound link, so rebinding replaces it with the current
        // URL.
        socialLinkIv.setOnClickListener { socialLinkIv.context.openUrl(socialAccount.url) }
    }
}
