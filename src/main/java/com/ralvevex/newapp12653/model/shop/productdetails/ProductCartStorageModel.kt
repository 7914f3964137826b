package com.ralvevex.newapp12653.model.shop.productdetails

import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

/**
 * The stored snapshot of the cart.
 */
class ProductCartStorageModel(var productModels: ArrayList<ProductModel> = arrayListOf())
