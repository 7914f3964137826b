/*
 * Binds one about-screen section, showing its logo, title and data lines, and reports the section
 * type to the supplied listener when the whole row is tapped.
 */
package com.ralvevex.newapp12653.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.appdata.AppDataModel
import com.ralvevex.newapp12653.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View,
                          private val listener: (SectionType) -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Read with a safe call in bind, so a layout without section_logo_iv just skips the image.
     */
    private val sectionIv = root.findViewById<ImageView>(R.id.section_logo_iv)
    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)
    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // Each data entry is shown on its own line.
        dataListTv.setText(TextUtils.join("\n", appDataModel.dataList))
        // The listener is set again on every bind, so a recycled row reports its current section.
        root.setOnClickListener { listener.invoke(appDataModel.sectionType) }
    }
}
