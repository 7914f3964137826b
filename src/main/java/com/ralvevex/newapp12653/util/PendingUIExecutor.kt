package com.ralvevex.newapp12653.util

import android.os.Handler
import android.os.Looper

/**
 * Runs one block on the main thread after a fixed delay. A new runPending replaces the block that
 * is still waiting; cancel drops it.
 */
class PendingUIExecutor(private val delayMs: Long) {

    constructor(delayMs: Int) : this(delayMs.toLong())

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun runPending(block: () -> Unit) {
        cancel()
        val runnable = Runnable {
            pending = null
            block()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMs)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
