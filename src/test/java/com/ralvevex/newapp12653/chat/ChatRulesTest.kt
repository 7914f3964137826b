package com.ralvevex.newapp12653.chat

import com.ralvevex.newapp12653.model.chat.DateItem
import com.ralvevex.newapp12653.model.chat.ListItem
import com.ralvevex.newapp12653.model.chat.MemberType
import com.ralvevex.newapp12653.model.chat.MessageStatus
import com.ralvevex.newapp12653.model.chat.MessageType
import com.ralvevex.newapp12653.model.chat.chatmember.ChatMember
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage
import com.ralvevex.newapp12653.util.addNewDateMessageGroup
import com.ralvevex.newapp12653.util.consolidateMessages
import com.ralvevex.newapp12653.util.getLastMessage
import com.ralvevex.newapp12653.util.isMessageFromNewDate
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {

    private fun message(id: Int, at: DateTime) = ChatMessage(id, "c-1-2", "m$id", MessageStatus.SENT, MessageType.SIMPLE, false,
            ChatMember(2, "Sam", "Cole", null, MemberType.CLIENT), null, null, at.millis, "r$id")

    private fun day(at: DateTime) = DateItem(at.withTimeAtStartOfDay().millis)

    /** Adds a message as the chat room adapter does when one arrives (newest first, the day's header once). */
    private fun arrive(message: ChatMessage, list: MutableList<ListItem>) {
        list.add(0, message)
        if (isMessageFromNewDate(message, getLastMessage(list))) addNewDateMessageGroup(message, list)
    }

    /**
     * A page (newest first) gets one date header after the oldest message of each day; a new message of
     * the same day adds no header, one of a new day gets its own header next to it.
     */
    @Test
    fun messagesAreGroupedByDay() {
        val monday = DateTime(2026, 3, 9, 9, 0)
        val m1 = message(1, monday)
        val m2 = message(2, monday.withHourOfDay(23))
        val m3 = message(3, monday.plusDays(1).withHourOfDay(0).withMinuteOfHour(5))
        val page = listOf(m3, m2, m1).consolidateMessages()
        assertEquals(listOf(m3, day(m3.let { DateTime(it.createdDate) }), m2, m1, day(monday)), page)

        val list = page.toMutableList()
        val m4 = message(4, DateTime(m3.createdDate).plusHours(3))
        arrive(m4, list)
        assertEquals(listOf(m4, m3, day(DateTime(m3.createdDate)), m2, m1, day(monday)), list)

        val m5 = message(5, monday.plusDays(2).withHourOfDay(8))
        arrive(m5, list)
        assertEquals(listOf(m5, day(DateTime(m5.createdDate)), m4, m3, day(DateTime(m3.createdDate)), m2, m1, day(monday)), list)

        assertEquals(emptyList<ListItem>(), emptyList<ChatMessage>().consolidateMessages())
    }
}
