package com.ralvevex.newapp12653.model.shop

import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

/**
 * The distinct values of one option name over a product's dimensions.
 */
data class DimensionsModel(val name: String, val options: List<Option>)
