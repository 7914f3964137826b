/*
 * Class with no fields; receivers can act only on its type.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class GoToSubCategoriesEvent
