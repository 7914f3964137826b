/*
 * Entry of AppDetailsModel's socialLinks: an icon path and a url.
 */
package com.ralvevex.newapp12653.model.about

data class SocialLink(val iconPath: String,
                      val url: String)
