/*
 * Field-less plain class; two separate instances are never equal, so compare by type instead.
 */
package com.ralvevex.newapp12653.model.eventbus

class ShowBlockScreenEvent
