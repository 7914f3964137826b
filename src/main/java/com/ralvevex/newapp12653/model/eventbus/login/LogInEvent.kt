/*
 * Empty class with no state; receivers can tell it apart only by its type.
 */
package com.ralvevex.newapp12653.model.eventbus.login

class LogInEvent
