package com.ralvevex.newapp12653.model.about.appdata

/**
 * One row of the about screen's contact list: a title, an icon and its lines of data.
 */
data class AppDataModel(val sectionTitleId: Int,
                        val sectionLogoId: Int,
                        val dataList: List<String>,
                        val sectionType: SectionType)
