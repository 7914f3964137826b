package com.ralvevex.newapp12653.model.shop.productdetails.product

import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

/** The first image of the product, or null. */
fun ProductModel.productPicture(): String? =
        files.firstOrNull { it.type == ServerAttachmentType.IMAGE }?.imageName

/**
 * Out of stock when the picked dimension has no stock; without a pick, when every dimension (or
 * the product itself when it has none) has a stock of 0.
 */
fun ProductModel.isOutOfStock(): Boolean {
    val dimension = selectedDimension
    return when {
        dimension != null -> dimension.quantity == 0
        hasAnyDimension -> dimensions!!.all { it.quantity == 0 }
        else -> quantity == 0
    }
}

/** The text of the first description, or null when there is none. */
fun ProductModel.simpleDescription(): String? =
        descriptions?.firstOrNull { !it.description.isNullOrEmpty() }?.description

/** All descriptions, one per line, as "title: text". */
fun ProductModel.listFormattedDescription(): String =
        descriptions.orEmpty().joinToString("\n") {
            if (it.title.isNullOrEmpty()) it.description.orEmpty() else "${it.title}: ${it.description.orEmpty()}"
        }
