package com.ralvevex.newapp12653.model.shop

/**
 * Posted by the shopping dialog's "go to cart" button.
 */
class GoToCartEvent
