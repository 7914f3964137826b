/*
 * Empty class with no fields; separate instances hold nothing that could tell them apart.
 */
package com.ralvevex.newapp12653.model.eventbus.profile

class UserLoggedOutEvent
