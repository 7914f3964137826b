package com.ralvevex.newapp12653.recycler.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile

/**
 * Photo cards of the Violet product card stack. The view made for each position is kept, so the
 * card of an index can be found again (for the shared-element transition to the gallery).
 */
class VioletProductPhotoAdapter(context: Context, private val menuController: MenuController)
    : ArrayAdapter<GeekFile>(context, R.layout.item_violet_product_photo) {

    private val views = HashMap<Int, View>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_violet_product_photo, parent, false)
        val file = getItem(position)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                file?.imageName, R.drawable.ic_blueberry_placeholder, view.findViewById<ImageView>(R.id.productPhotoIv))
        views[position] = view
        return view
    }

    fun getView(index: Int): View? = views[index]
}
