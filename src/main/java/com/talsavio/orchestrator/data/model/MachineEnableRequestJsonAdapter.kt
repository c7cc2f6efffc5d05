/*
 * Converts a MachineEnableRequest to and from a JSON object with the keys "key", "enabled" and
 * "robotType". No field is required: fromJson leaves any absent key as null, skips unknown keys
 * and builds the request once the object ends. toJson writes all three names in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MachineEnableRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MachineEnableRequest>() {
    /**
     * The order fixes the indices 0, 1 and 2 used by fromJson's when; reordering one without the
     * other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "enabled", "robotType")
    /**
     * Shared by both string fields; the "key" argument only names the field in Moshi's messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    override fun fromJson(reader: JsonReader): MachineEnableRequest {
        var key: String? = null
        var enabled: Boolean? = null
        var robotType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> enabled = nullableBooleanAdapter.fromJson(reader)
                2 -> robotType = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return MachineEnableRequest(key, enabled, robotType)
    }

    override fun toJson(writer: JsonWriter, request: MachineEnableRequest?) {
        if (request == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, request.key)

        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, request.enabled)

        writer.name("robotType")
        nullableStringAdapter.toJson(writer, request.robotType)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MachineEnableRequest)"
}
