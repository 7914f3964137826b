/*
 * Stateless class with no members; an instance means nothing beyond its own type.
 */
package com.ralvevex.newapp12653.model.eventbus.profile

class ProfileEditEvent
