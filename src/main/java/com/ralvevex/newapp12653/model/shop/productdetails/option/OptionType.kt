package com.ralvevex.newapp12653.model.shop.productdetails.option

/**
 * Kind of a product option. COLOR options hold a colour string such as "#ff0000" as value.
 */
enum class OptionType {
    SIZE, WIDTH, HEIGHT, CUSTOM, LENGTH, VOLUME, WEIGHT, DIAGONAL, COLOR
}
