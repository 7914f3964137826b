package com.ralvevex.newapp12653.util

import kotlin.reflect.KProperty

/** Resets every lazy value registered with it, so each is computed again on its next read. */
class ResettableLazyManager {
    private val managed = mutableListOf<ResettableLazy<*>>()

    fun register(lazy: ResettableLazy<*>) = synchronized(managed) { managed.add(lazy) }

    fun reset() = synchronized(managed) { managed.forEach { it.reset() } }
}

class ResettableLazy<T>(manager: ResettableLazyManager, private val init: () -> T) {
    @Volatile private var holder: Lazy<T> = lazy(init)

    init {
        manager.register(this)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = holder.value

    fun reset() {
        holder = lazy(init)
    }
}

fun <T> resettableLazy(manager: ResettableLazyManager, init: () -> T): ResettableLazy<T> = ResettableLazy(manager, init)
