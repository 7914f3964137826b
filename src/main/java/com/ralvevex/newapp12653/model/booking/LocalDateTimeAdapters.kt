/*
 * Gson type adapters that turn Joda LocalDateTime values, and lists of them, into JSON strings and
 * arrays and back.
 */
package com.ralvevex.newapp12653.model.booking

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.joda.time.LocalDateTime

/**
 * Gson adapters for booking times, written as ISO local date-times ("2026-12-18T10:30:00").
 * Used through @JsonAdapter on the fields, so any Gson instance reads them.
 */
class LocalDateTimeAdapter : TypeAdapter<LocalDateTime>() {
    override fun write(out: JsonWriter, value: LocalDateTime?) {
        // Joda's toString gives the ISO form with milliseconds, e.g. "2026-12-18T10:30:00.000",
        // which parse reads back.
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): LocalDateTime? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return LocalDateTime.parse(reader.nextString())
    }
}

class LocalDateTimeListAdapter : TypeAdapter<List<LocalDateTime>>() {
    /**
     * One item adapter is reused for every element of the list.
     */
    private val itemAdapter = LocalDateTimeAdapter()

    override fun write(out: JsonWriter, value: List<LocalDateTime>?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginArray()
        value.forEach { itemAdapter.write(out, it) }
        out.endArray()
    }

    override fun read(reader: JsonReader): List<LocalDateTime> {
        val result = ArrayList<LocalDateTime>()
        // A JSON null reads as an empty list, not null, so the non-null times field stays
        // non-null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return result
        }
        reader.beginArray()
        // Null elements are skipped; e.g. an array with one date and one null gives a one-item
        // list.
        while (reader.hasNext()) itemAdapter.read(reader)?.let { result.add(it) }
        reader.endArray()
        return result
    }
}
