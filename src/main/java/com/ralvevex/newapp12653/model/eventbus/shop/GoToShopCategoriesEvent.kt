/*
 * Stateless class with no fields; two instances differ only by object identity.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class GoToShopCategoriesEvent
