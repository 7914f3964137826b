package com.ralvevex.newapp12653.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<itemType>, for Gson to read a JSON array of itemType.
 */
class ListParameterizedType(private val itemType: Type) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(itemType)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
