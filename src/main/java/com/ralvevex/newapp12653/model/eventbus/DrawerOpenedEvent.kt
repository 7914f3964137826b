/*
 * Field-less class whose instances carry no data, so only the type itself tells receivers
 * anything.
 */
package com.ralvevex.newapp12653.model.eventbus

class DrawerOpenedEvent
