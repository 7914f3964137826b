/*
 * Declares saving, reading and clearing of one remembered gallery page number.
 */
package com.ralvevex.newapp12653.component

interface GalleryLastPageStorage {

    fun savePage(page: Int)

    fun getPage() : Int

    fun clearPage()
}
