/*
 * Reads and writes SchedulesResponse as a JSON object holding one "value" array of ScheduleValue
 * items, and hands each element to an adapter that Moshi resolves for that type.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.ScheduleValue

class SchedulesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SchedulesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableListOfScheduleValueAdapter: JsonAdapter<List<ScheduleValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ScheduleValue::class.java),
        emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(${"SchedulesResponse"})"

    override fun fromJson(reader: JsonReader): SchedulesResponse {
        // beginObject and endObject require the input to be a JSON object; any other token makes
        // the reader throw instead of returning a response.
        reader.beginObject()
        var value: List<ScheduleValue>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> value = nullableListOfScheduleValueAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SchedulesResponse(
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: SchedulesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is always written. Whether a null list then shows up as JSON null or is left
        // out depends on the writer's serializeNulls setting.
        writer.name("value")
        nullableListOfScheduleValueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
