package com.ralvevex.newapp12653

/**
 * The id of the app whose config is loaded; stored only in preview mode.
 */
interface AppIdStorage {

    fun isStored(): Boolean

    fun getAppId(): Int

    fun store(appId: Int)
}
