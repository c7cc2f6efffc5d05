package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue

/** Moshi adapter of MachineLicenseRuntimeResponse (the licence runtimes page), in the form of LogResponseJsonAdapter. */
class MachineLicenseRuntimeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MachineLicenseRuntimeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableListOfValueAdapter: JsonAdapter<List<MachineLicenseRuntimeValue>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, MachineLicenseRuntimeValue::class.java),
            emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(MachineLicenseRuntimeResponse)"

    override fun fromJson(reader: JsonReader): MachineLicenseRuntimeResponse {
        var value: List<MachineLicenseRuntimeValue>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = nullableListOfValueAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MachineLicenseRuntimeResponse(value = value)
    }

    override fun toJson(writer: JsonWriter, value: MachineLicenseRuntimeResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("value")
        nullableListOfValueAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
