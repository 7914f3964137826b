/*
 * Plain class without members or constructor arguments; it holds no state.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

class FinishAddProductEvent
