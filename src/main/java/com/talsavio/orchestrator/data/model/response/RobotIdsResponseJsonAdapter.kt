/*
 * Reads and writes RobotIdsResponse as a JSON object with an "@odata.context" string and a "value"
 * array of integers. At construction it gets one nested adapter per field from the Moshi instance.
 * fromJson walks the object's names once, in any order, and hands each known value to its adapter.
 * It then builds the response from whatever it found, and toJson writes the same two names back in
 * fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RobotIdsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RobotIdsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.context", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "odataContext")

    /**
     * Int::class.javaObjectType gives the boxed Integer type, because a List type argument cannot
     * be a primitive.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(${"RobotIdsResponse"})"

    override fun fromJson(reader: JsonReader): RobotIdsResponse {
        reader.beginObject()
        var odataContext: String? = null
        var value: List<Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> odataContext = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableListOfIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RobotIdsResponse(
            odataContext,
            value
        )
    }

    override fun toJson(writer: JsonWriter, value_: RobotIdsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("@odata.context")
        nullableStringAdapter.toJson(writer, value_.odataContext)
        writer.name("value")
        nullableListOfIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
