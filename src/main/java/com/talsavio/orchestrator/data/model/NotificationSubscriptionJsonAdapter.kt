/*
 * Converts NotificationSubscription to and from a JSON object with four boolean keys, all read and
 * written through one boxed Boolean adapter. fromJson gathers each flag in a local and builds the
 * object only after endObject, so any absent flag stays null.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationSubscription>() {
    /**
     * The index order here must match branches 0 to 3 below, so "Jobs" maps to 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Queues", "Robots", "Jobs",
            "Schedules")

    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "queues")

    /**
     * 46 is the length of GeneratedJsonAdapter(NotificationSubscription), 21 plus 24 plus 1
     * characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("NotificationSubscription").append(')')
    }

    override fun fromJson(reader: JsonReader): NotificationSubscription {
        var queues: Boolean? = null
        var robots: Boolean? = null
        var jobs: Boolean? = null
        var schedules: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> queues = nullableBooleanAdapter.fromJson(reader)
                1 -> robots = nullableBooleanAdapter.fromJson(reader)
                2 -> jobs = nullableBooleanAdapter.fromJson(reader)
                3 -> schedules = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationSubscription(
            queues = queues,
            robots = robots,
            jobs = jobs,
            schedules = schedules)
    }

    /**
     * Writes the keys in the fixed order Queues, Robots, Jobs, Schedules. A null subscription
     * throws, so callers that need nullable output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: NotificationSubscription?) {
        if(value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Queues")
        nullableBooleanAdapter.toJson(writer, value.queues)
        writer.name("Robots")
        nullableBooleanAdapter.toJson(writer, value.robots)
        writer.name("Jobs")
        nullableBooleanAdapter.toJson(writer, value.jobs)
        writer.name("Schedules")
        nullableBooleanAdapter.toJson(writer, value.schedules)
        writer.endObject()
    }
}
