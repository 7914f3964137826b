/*
 * Keeps an unread count per conversation in one preference string set. Each read rebuilds the map
 * and each change rewrites the whole set. unreadCounter sums the map afresh on every access and
 * caches nothing.
 */
package com.ralvevex.newapp12653.component.stat

import android.content.SharedPreferences

/**
 * Unread chat messages per conversation id; unreadCounter is their total, shown on the drawer's
 * chat row.
 */
class UnreadMessagesConfig(private val sharedPreferences: SharedPreferences) {

    val unreadCounter: Int
        get() = restore().values.sum()

    fun increaseCounter(conversationId: String?) {
        val unread = restore()
        // A null id is stored under the key "null". For example, two calls for id "7" leave the
        // entry "7=2".
        unread[conversationId.toString()] = (unread[conversationId.toString()] ?: 0) + 1
        store(unread)
    }

    fun removeUnreadChat(conversationId: String?) {
        val unread = restore()
        unread.remove(conversationId.toString())
        store(unread)
    }

    fun clearUnreadCounter() {
        sharedPreferences.edit().remove(UNREAD_PREF).apply()
    }

    // Stored as "id=count" entries in a string set.
    private fun restore(): MutableMap<String, Int> =
            (sharedPreferences.getStringSet(UNREAD_PREF, null) ?: emptySet<String>())
                    .associateTo(HashMap()) { it.substringBeforeLast('=') to it.substringAfterLast('=').toInt() }

    /**
     * Ids may themselves contain '=', because restore splits each entry on the last one.
     */
    private fun store(unread: Map<String, Int>) {
        sharedPreferences.edit().putStringSet(UNREAD_PREF, unread.map { "${it.key}=${it.value}" }.toSet()).apply()
    }

    companion object {
        private const val UNREAD_PREF = "com.ralvevex.newapp12653::UNREAD_CHATS_PREF"
    }
}
