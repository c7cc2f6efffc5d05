/*
 * Converts RobotResponse to and from a JSON object whose only field it reads is "value", an array
 * of RobotsValue items parsed by an adapter that Moshi supplies for that element type.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.RobotsValue

class RobotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RobotResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableListOfRobotsValueAdapter: JsonAdapter<List<RobotsValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RobotsValue::class.java),
        emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(${"RobotResponse"})"

    override fun fromJson(reader: JsonReader): RobotResponse {
        reader.beginObject()
        var value: List<RobotsValue>? = null
        // Every other name is skipped along with its value, so extra fields are ignored. If
        // "value" appears more than once the last one wins, and if it never appears the list stays
        // null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> value = nullableListOfRobotsValueAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RobotResponse(
            value = value
        )
    }

    /**
     * A null response throws; callers that need null support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RobotResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableListOfRobotsValueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
