/*
 * Maps RuntimeCountsResponse to and from a JSON object with an "@odata.context" string and a
 * "value" array of RuntimeCountValue items. The constructor asks Moshi for one nested adapter per
 * field. fromJson fills local variables as matching names arrive in any order, and toJson emits
 * both names in fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.RuntimeCountValue

class RuntimeCountsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RuntimeCountsResponse>() {
    /**
     * These indices must match the when branches below: 0 is the context string and 1 is the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.context", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "odataContext")

    private val nullableListOfRuntimeCountValueAdapter: JsonAdapter<List<RuntimeCountValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RuntimeCountValue::class.java),
        emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(${"RuntimeCountsResponse"})"

    override fun fromJson(reader: JsonReader): RuntimeCountsResponse {
        reader.beginObject()
        var odataContext: String? = null
        var value: List<RuntimeCountValue>? = null
        // A name not in options gives -1 and is skipped with its value. A field that is absent
        // from the input, or given as JSON null, leaves its variable null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> odataContext = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableListOfRuntimeCountValueAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RuntimeCountsResponse(
            odataContext = odataContext,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: RuntimeCountsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("@odata.context")
        nullableStringAdapter.toJson(writer, value_.odataContext)
        writer.name("value")
        nullableListOfRuntimeCountValueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
