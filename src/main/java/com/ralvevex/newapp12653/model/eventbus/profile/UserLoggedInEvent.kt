/*
 * Class with no members; an instance carries no data beyond its type.
 */
package com.ralvevex.newapp12653.model.eventbus.profile

class UserLoggedInEvent
