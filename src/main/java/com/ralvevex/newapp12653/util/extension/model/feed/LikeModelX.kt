/*
 * Reads a like's owner details, returning null fields, or -1 as the owner id, when no owner is
 * set.
 */
package com.ralvevex.newapp12653.util.extension.model.feed

import com.ralvevex.newapp12653.model.account.OwnerType
import com.ralvevex.newapp12653.model.feed.LikeModel

inline val LikeModel.isClient: Boolean
    get() = ownerType == OwnerType.CLIENT

fun LikeModel.ownerId(): Int = owner?.id ?: -1

fun LikeModel.ownerName(): String? = owner?.userName

fun LikeModel.ownerImageName(): String? = owner?.imageName
