package com.ralvevex.newapp12653.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop category; one with sub categories opens a category list, otherwise its products.
 */
@Parcelize
data class ShopCategoryModel(var id: Int = 0,
                             var name: String = "",
                             var imageName: String? = null,
                             var parentId: Int? = null,
                             var hasSubCategories: Boolean = false) : Parcelable {

    fun isAnySubCategory(): Boolean = hasSubCategories
}
