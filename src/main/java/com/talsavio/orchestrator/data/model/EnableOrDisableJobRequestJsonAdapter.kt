/*
 * Converts EnableOrDisableJobRequest to and from JSON with Moshi under the keys scheduleIds and
 * enabled. Reading walks the object key by key, matches each name against a prebuilt options table
 * and hands the value to a nested adapter obtained from Moshi at construction. Writing emits both
 * keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EnableOrDisableJobRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnableOrDisableJobRequest>() {
    /**
     * The index order is relied on by fromJson: selectName returns 0 for scheduleIds and 1 for
     * enabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scheduleIds", "enabled")
    /**
     * Int::class.javaObjectType gives the boxed Integer element type, since a List cannot hold
     * primitive ints.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
                    emptySet(), "scheduleIds")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    override fun toString(): String =
            buildString(47) {
                append("GeneratedJsonAdapter(").append("EnableOrDisableJobRequest").append(')')
            }

    override fun fromJson(reader: JsonReader): EnableOrDisableJobRequest {
        var scheduleIds: List<Int>? = null
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> scheduleIds = nullableListOfIntAdapter.fromJson(reader)
                1 -> enabled = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that are absent leave their field null. If a key repeats, the last value read wins.
        return EnableOrDisableJobRequest(
                scheduleIds = scheduleIds,
                enabled = enabled)
    }

    override fun toJson(writer: JsonWriter, value: EnableOrDisableJobRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduleIds")
        nullableListOfIntAdapter.toJson(writer, value.scheduleIds)
        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }
}
